package com.sg.lorlevia;

/**
 * Holds byte anchor constants for horizontal and vertical alignment when placing drawn content.
 */
public class Graphics {

    public static final byte TOP = 1;//锚点属性
    public static final byte LEFT = 0;
    public static final byte BOTTOM = 3;
    public static final byte RIGHT = 5;
    public static final byte VCENTER = 4;
    public static final byte HCENTER = 2;

}
