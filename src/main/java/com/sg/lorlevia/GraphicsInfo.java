/*
 * Keeps a fixed stack of ten drawing states (origin, scale, rotation, alpha and RGB tint) that
 * works like a save/restore graphics context. init must run before any other static call. save
 * pushes a copy of the current state, the setters change only the top entry, and restore pops back
 * without clearing it. getInfo hands out the top entry for callers to read.
 */
package com.sg.lorlevia;

public class GraphicsInfo{
    /**
     * Top of the stack; it starts at 0, the base state.
     */
    private static int index;
    public static GraphicsInfo[] gInfo;
    float ox = 0,oy = 0;
    float scaleX = 1.0f;
    float scaleY = 1.0f;
    float angle = 0;
    float a = 1;
    //color
    float red = 1,green = 1,blue = 1;
    private GraphicsInfo(){
        
    }
    public static void init(){
        gInfo = new GraphicsInfo[10];
        for (int i = 0; i < gInfo.length; i++) {
            gInfo[i] = new GraphicsInfo();
        }
    }
    public static void save(){
        // save writes into slot index+1, so at most nine saves can be open at once within the ten
        // slots.
        ++index;
        gInfo[index].ox = gInfo[index - 1].ox;
        gInfo[index].oy = gInfo[index - 1].oy;
        gInfo[index].scaleX = gInfo[index - 1].scaleX;
        gInfo[index].scaleY = gInfo[index - 1].scaleY;
        gInfo[index].angle = gInfo[index - 1].angle;
        gInfo[index].a = gInfo[index - 1].a;

        gInfo[index].red = gInfo[index - 1].red;
        gInfo[index].green = gInfo[index - 1].green;
        gInfo[index].blue = gInfo[index - 1].blue;
    }
    public static void restore(){
        // The base state is never popped, so extra restore calls stay at index 0.
        if(index > 0){
            --index;
        }
    }
    public static void setScale(float ox,float oy,float scaleX,float scaleY){
        gInfo[index].ox = ox;
        gInfo[index].oy = oy;
        gInfo[index].scaleX = scaleX;
        gInfo[index].scaleY = scaleY;
    }
    public static GraphicsInfo getInfo(){
        return gInfo[index];
    }
    public static void setRotate(float ox,float oy,float angle){
        gInfo[index].ox = ox;
        gInfo[index].oy = oy;
        gInfo[index].angle = angle;
    }
    public static void setAlpha(int ARGB){
        // Only the top byte is used; for example, 0x80FFFFFF gives 128/255, about 0.502.
        gInfo[index].a = ((ARGB>>24)&0xff)/255.0f;
    }
    public static void setColor(int RGB){
        // For example, 0xFF8000 gives red 1.0, green about 0.502 and blue 0; any alpha byte is
        // ignored here.
        gInfo[index].red = ((RGB>>16)&0xff)/255.0f;
        gInfo[index].green = ((RGB>>8)&0xff)/255.0f;
        gInfo[index].blue = ((RGB>>0)&0xff)/255.0f;
    }
    /**
     * Returns this one entry to the identity state, leaving the stack index unchanged.
     */
    public void reset(){
        ox = 0;
        oy = 0;
        scaleX = 1.0f;
        scaleY = 1.0f;
        angle = 0;
        a = 1;
        red = 1;
        green = 1;
        blue = 1;
    }
}
