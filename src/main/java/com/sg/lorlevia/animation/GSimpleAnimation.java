/*
 * An actor that plays a frame-based animation described by a GAnimationManager sample, drawing
 * atlas regions and nested sub-animations on a SpriteBatch. changeAnimation turns the sample into
 * a per-frame Element tree and a GAnimationPlayer, act asks the player for the current 1-based
 * frame, and draw renders that frame's elements. Each element's transform is composed with the
 * actor's own transform through getElement before drawElement draws it. pElement, newElement and
 * regionBuff are static scratch objects shared by every instance, so a result from getElement or
 * getRegion is only valid until the next call.
 */
package com.sg.lorlevia.animation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.sg.lorlevia.GCanvas;
import com.sg.lorlevia.animation.GAnimationManager.GAnimationSample;
import com.sg.lorlevia.animation.GAnimationManager.GElementData;
import com.sg.lorlevia.animation.GAnimationManager.GFrameData;

public class GSimpleAnimation extends Actor implements Pool.Poolable{


	public static boolean isDebug = false;

	/**
	 * Shared scratch region: the source region is copied into it and flipped, so the atlas's own
	 * regions are never flipped.
	 */
	private static AtlasRegion regionBuff;

	private static final GElementData pElement = new GElementData(null);
	/**
	 * Single output buffer of getElement; callers that need to keep a result must copy it, as the
	 * fast-mode Element constructor does.
	 */
	private static final GElementData newElement = new GElementData(null);
	private static final ObjectMap<String, TextureAtlas> atlasBuff = new ObjectMap<String, TextureAtlas>();

	public boolean isFastMode = false;

	private byte playMode = GAnimationPlayer.MODE_LOOP;
	
	/**
	 * 1-based frame number from the player; a negative value still selects frame abs(value)-1 but
	 * draw skips it.
	 */
	private short curFrameIndex = 1;
	private short index = 0;
	/** 是否自动切换帧动画,[取true]表示添加到舞台自动播放,[false]取消自动播放 */
	private boolean isAutoNextFrame = true;
	/**
	 * Bit 1 mirrors on x and bit 2 on y, so 3 means both, matching the cases in getElement and
	 * getRegion.
	 */
	private byte transMode;

	private Element[][] frameDat;

	private GAnimationPlayer player;

	private TextureAtlas atlas;

	private GFrameData[] frames;
	private String animationPack;

	/**
	 * One drawable node of a frame: either a plain atlas region or, for a non-zero res_type, a
	 * nested animation frame held in sub.
	 */
	private class Element{
		GElementData data;
		AtlasRegion region;
		Element[] sub;
		int lastTransMode;
		float lastRotation;
		public Element(GElementData data, boolean copyData){
			lastTransMode = data.transMode;
			lastRotation = data.rotation;
			// Copying is required when data is the shared newElement buffer, which the next
			// getElement call overwrites.
			if(copyData){
				this.data = new GElementData(data);
			}else{
				this.data = data;
			}
			switch (data.res_type) {
			case 0:
				// Type 0 is a plain image looked up as res_dir-res_name; with no atlas the region
				// stays null.
				if(atlas != null){
					region = atlas.findRegion(data.res_dir+"-"+data.res_name);
				}
				break;
			default:
				// nested animation: build sub-elements from the referenced frame
				GElementData[] datas = GAnimationManager.getSample(
						GAnimationManager.createAnimationKey(data.res_dir, data.res_name)
				).elementDatas[data.curFrame];
				sub = new Element[datas.length];
				for(int i=0; i<datas.length; i++){
					GElementData child = datas[i];
					// Fast mode bakes the parent transform into each child once here, so drawFrame
					// skips that step every frame.
					if(isFastMode){
						child = getElement(data, child);
					}
					sub[i] = new Element(child, isFastMode);
					// Rotation and flip come from the child's untransformed data, because the
					// baked copy may already contain the parent's rotation and mirroring.
					sub[i].lastRotation = datas[i].rotation;
					sub[i].lastTransMode = datas[i].transMode;
				}
			}
		}
		public boolean isAnimation() {
			return sub != null;
		}
	}

	public GSimpleAnimation(){
	}

	public GSimpleAnimation(String animationPack, String animation, TextureAtlas atlas){
		this.atlas = atlas;
		changeAnimation(animationPack, animation, playMode, isFastMode);
	}

	private void drawElement(SpriteBatch batch, GElementData data, int lastTransMode, float lastRotation, AtlasRegion region) {
		// Subtracting the actor origin places the origin on the actor position; hit adds it back
		// to match.
		float x = data.x - getOriginX();
		float y = data.y - getOriginY();
		float originX = data.originX;
		float originY = data.originY;
		float scaleX = data.scaleX;
		float scaleY = data.scaleY;
		float rotation = data.rotation;
		float w = data.w;
		float h = data.h;

		int argb = data.argb;
		Color color = batch.getColor().cpy();
		boolean overlay = argb != -1;
		if (overlay) {
			// The top byte of argb scales the batch alpha, e.g. 0x80 gives 128/255 ≈ 0.50 of the
			// current alpha; -1 means no tint and skips the color change.
			float alpha = (((0xff000000 & argb)>>>24)/255f)* color.a;
			batch.setColor(color.r, color.g, color.b, alpha);
		}
		if (lastTransMode == 1 || lastTransMode == 2) {
			// For x or y mirrored children this adds 360 - 2·lastRotation, e.g. lastRotation 30
			// turns 330 into 630, which equals 270 degrees.
			rotation += 360 - lastRotation -lastRotation;
		}
		region = getRegion(region, data.transMode);
		// Unscaled, unrotated regions use the plain draw at native size; regions that were rotated
		// when packed always take the full draw.
		if(scaleX == 1 && scaleY == 1 && rotation == 0 && !regionBuff.rotate){
			batch.draw(regionBuff, x, y);
		}else{
			if(regionBuff.rotate){
				batch.draw(regionBuff, x, y, originX, originY,
						w, h, scaleX, scaleY, rotation, false);
			}else{
				batch.draw(regionBuff, x, y, originX, originY,
						w, h, scaleX, scaleY, rotation);
			}
		}
		if (overlay) {
			// Restores the copied color so the tint does not carry over to later elements.
			batch.setColor(color);
		}
	}

	private void drawFrame(SpriteBatch batch, Element[] elements) {
		for(int i=0; i<elements.length; i++){
			if(elements[i].isAnimation()){
				int argb = elements[i].data.argb;
				Color color = batch.getColor().cpy();
				boolean overlay = argb != -1;
				if(overlay){
					float alpha = (((0xff000000 & argb)>>>24)/255f)*color.a;
					batch.setColor(color.r, color.g, color.b, alpha);
				}
				Element[] subElements = elements[i].sub;
				for(int j=0; j<subElements.length; j++){
					GElementData element = subElements[j].data;
					if(!isFastMode){
						// Without fast mode the nested element is composed with its parent here;
						// the actor transform is then applied on top.
						element = getElement(elements[i].data, element);
					}
					element = getElement(getActorElement(), element);
					drawElement(batch, element, subElements[j].lastTransMode,
							subElements[j].lastRotation, subElements[j].region);
				}
				if(overlay){
					batch.setColor(color);
				}
			}else{
				GElementData element = getElement(getActorElement(), elements[i].data);
				drawElement(batch, element, elements[i].lastTransMode,
						elements[i].lastRotation, elements[i].region);
			}
		}
	}

	/**
	 * Fills the shared pElement with the actor's bounds, origin, rotation, scale and flip, with no
	 * tint, so the actor can act as a parent in getElement.
	 */
	private GElementData getActorElement() {

		pElement.x = getX();
		pElement.y = getY();
		pElement.w = getWidth();
		pElement.h = getHeight();

		pElement.originX = getOriginX();
		pElement.originY = getOriginY();

		pElement.rotation = getRotation();

		pElement.scaleX = getScaleX();
		pElement.scaleY = getScaleY();

		pElement.transMode = transMode;

		pElement.argb = -1;
		return pElement;
	}

	/**
	 * Places child in parent space: offX starts as parentOrigin - childOrigin, then the child
	 * origin's offset from the parent origin is scaled and rotated and added back. Example: parent
	 * origin (10,10), child at (30,10) with origin (0,0) and parent rotation 90 gives offset
	 * (20,0) rotated to (0,20), so x = parent.x+10 and y = parent.y+30.
	 */
	private GElementData getElement(GElementData parent, GElementData child) {

		float offsetX = parent.originX;
		float offsetY = parent.originY;

		float childX = child.x;
		float childY = child.y;

		float rotation = child.rotation;
		float scaleX = child.scaleX;
		float scaleY = child.scaleY;
		float childOriginX = child.originX;
		float childOriginY = child.originY;

		// Every child field is read before newElement's copy of it is written, so passing
		// newElement itself as child also works.
		float originOffsetX = childX+childOriginX-offsetX;
		float originOffsetY = childY+childOriginY-offsetY;

		float offX = childX-originOffsetX;
		float offY = childY-originOffsetY;

		float pscaleX = parent.scaleX;
		float pscaleY = parent.scaleY;
		if(pscaleX != 1 || pscaleY != 1){
			originOffsetX *= pscaleX;
			originOffsetY *= pscaleY;
			scaleX *= pscaleX;
			scaleY *= pscaleY;
		}

		float prot = parent.rotation;
		if(prot!=0){
			float cosin = MathUtils.cosDeg(prot);
			float sin = MathUtils.sinDeg(prot);
			float px = originOffsetX*cosin - originOffsetY*sin;
			float py = originOffsetY*cosin + originOffsetX*sin;
			offX += px;
			offY += py;
			rotation += prot;
		}else{
			offX += originOffsetX;
			offY += originOffsetY;
		}
		float originX = child.originX;
		float originY = child.originY;

		float w = parent.w;
		float h = parent.h;

		newElement.w = child.w;
		newElement.h = child.h;

		// Flip bits combine by XOR, so two x flips cancel out.
		newElement.transMode = (byte)(parent.transMode^child.transMode);

		// mirror the child inside the parent according to the parent's transform
		switch(parent.transMode){
		case 3:
			// Mirrors inside the parent box, e.g. w 100, offX 10, child width 20 gives offX 70.
			offX = w - offX - newElement.w;
			offY = h - offY - newElement.h;
			originX = newElement.w - originX;
			originY = newElement.h - originY;
			break;
		case 2:

			offY = h - offY - newElement.h;
			rotation = 360 - rotation;
			originY = newElement.h - originY;
			break;
		case 1:
			offX = w - offX - newElement.w;
			rotation = 360 - rotation;
			originX = newElement.w - originX;
			break;
		}

		newElement.res_dir = child.res_dir;
		newElement.res_name = child.res_name;
		newElement.res_type = child.res_type;
		newElement.scaleX = scaleX;
		newElement.scaleY = scaleY;
		newElement.originX = originX;
		newElement.originY = originY;
		newElement.x = parent.x + offX;

		newElement.y = parent.y + offY;

		newElement.rotation = rotation;

		newElement.argb = child.argb;

		return newElement;
	}

	private AtlasRegion getRegion(AtlasRegion source, int transMode) {
		if(regionBuff == null){
			// The first call allocates the buffer; later calls overwrite it in place.
			regionBuff = new AtlasRegion(source);
		}else{
			setRegion(source);
		}
		switch (transMode) {
		case 1:
			regionBuff.flip(true, false);
			break;
		case 3:
			regionBuff.flip(true, true);
			break;
		case 2:
			regionBuff.flip(false, true);
			break;
		}
		return regionBuff;
	}

	/**
	 * Copies every field so the buffer mirrors the source's packing offsets, sizes and rotate flag
	 * before flipping.
	 */
	private void setRegion(AtlasRegion source) {
		regionBuff.setRegion(source);
		regionBuff.index = source.index;
		regionBuff.name = source.name;
		regionBuff.offsetX = source.offsetX;
		regionBuff.offsetY = source.offsetY;
		regionBuff.packedWidth = source.packedWidth;
		regionBuff.packedHeight = source.packedHeight;
		regionBuff.originalWidth = source.originalWidth;
		regionBuff.originalHeight = source.originalHeight;
		regionBuff.rotate = source.rotate;
		regionBuff.names = source.names;
		regionBuff.values = source.values;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if(player != null){
			if(isAutoNextFrame){
				curFrameIndex = player.getKeyFrameIndex(delta);
			}else{
				curFrameIndex = player.getFrameIndex(curFrameIndex);
			}
			// Converts the 1-based, possibly negative frame number into a 0-based frameDat index,
			// e.g. -3 and 3 both give 2.
			index = (short)(Math.abs(curFrameIndex)-1);
		}
	}

	/**
	 * Keeps the current pack; before any pack has been set, animationPack is still null here.
	 */
	public void changeAnimation(String animation){
		changeAnimation(animationPack, animation, playMode, isFastMode);
	}

	public void changeAnimation(String animation, byte mode){
		changeAnimation(animationPack, animation, mode, isFastMode);
	}

	public void changeAnimation(String animationPack, String animation){
		changeAnimation(animationPack, animation, playMode, isFastMode);
	}

	protected void changeAnimation(String animationPack, String animation, byte playMode, boolean isFastMode){
		
		// Set before frameDat is built, because the Element constructor reads isFastMode.
		this.isFastMode = isFastMode;
		GAnimationSample curSample = GAnimationManager.getSample(animationPack, animation);
		// On a missing sample the available names go to stderr and the previous animation stays
		// active.
		if(curSample == null){
			System.err.println("can\'t find animation ["+animationPack+" "+animation+"]"
					+"\r\n begin");
			for(String animList: GAnimationManager.getAnimationList()){
				System.err.println(" __________ "+animList);
			}
			System.err.println(" __________ end");
			return;
		}
		this.playMode = playMode;
		this.animationPack = animationPack;
		GElementData[][] elementDatas = curSample.elementDatas;
		frameDat = new Element[elementDatas.length][];
		for(int i=0; i<elementDatas.length; i++){
			frameDat[i] = new Element[elementDatas[i].length];
			for(int j=0; j<elementDatas[i].length; j++){
				// Top-level elements share the sample's data instead of copying it.
				frameDat[i][j] = new Element(elementDatas[i][j], false);
			}
		}
		this.frames = curSample.frameDatas;
		atlasBuff.clear();
		player = new GAnimationPlayer(GCanvas.gameTime, frames, playMode);
		player.getKeyFrameIndex(0);
		// Origin, size and name come from the sample, so any earlier setSize or setOrigin is
		// replaced.
		setOrigin(curSample.originX, curSample.originY);
		setSize(curSample.width, curSample.height);
		setName(curSample.name);
		curFrameIndex = player.getKeyFrameIndex(0);
		this.index = (short)(Math.abs(curFrameIndex)-1);
	}

	public void changeAnimation(String animationPack, String animation, boolean fastMode){
		changeAnimation(animationPack, animation, this.playMode, fastMode);
	}

	public void draw (SpriteBatch batch, float parentAlpha) {
		if(player == null){
			return;
		}
		Color color = this.getColor();
		// Sets the batch color without restoring it afterwards; elements only adjust its alpha.
		batch.setColor(color.r, color.g, color.b, color.a*parentAlpha);
		if(curFrameIndex >= 0){
			drawFrame(batch, frameDat[index]);
		}
		
	}

	/**
	 * frameIndex is a 0-based frameDat index and is drawn whatever the player's current frame is.
	 */
	public void draw(SpriteBatch batch, float parentAlpha, int frameIndex) {
		if(player == null){
			return;
		}
		Color color = this.getColor();
		batch.setColor(color.r, color.g, color.b, color.a*parentAlpha);
		drawFrame(batch, frameDat[frameIndex]);
	}

	public void flip(boolean xFlip, boolean yFlip){
		transMode = 0;
		if(xFlip){
			transMode ^= 1;
		}
		if(yFlip){
			transMode ^= 2;
		}
	}

	public int getAnimationFrameIndex() {
		// 0-based frame index; it is negative when the player reports a negative frame.
		return curFrameIndex-1;
	}

	public String getAnimationPack(){
		return animationPack;
	}

	public int getDelay(int frameIndex) {
		return frames[frameIndex].delay;
	}

	public int getLength(){
		return frames.length;
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return super.hit(x+getOriginX(), y+getOriginY(), touchable);
	}

	@Override
	public void reset() {
		this.playMode = GAnimationPlayer.MODE_LOOP;
		this.transMode = 0;
		this.curFrameIndex = 1;
		this.index = 0;
		this.isAutoNextFrame = true;

		this.player = null;
		regionBuff = null;
		this.frames = null;
		this.animationPack = null;

		this.setColor(Color.WHITE);
		this.setBounds(0, 0, 0, 0);
		this.setName(null);
	}

	/**
	 * Takes a 0-based index; in auto mode the next act replaces it with the player's timed frame.
	 */
	public void resumeAnimation(int frameIndex){
		isAutoNextFrame = true;
		this.curFrameIndex = (short)(frameIndex+1);
	}

	public void setAtlas(TextureAtlas atlas){
		this.atlas = atlas;
	}

	/**
	 * Holds the animation: act then asks the player through getFrameIndex instead of advancing by
	 * time.
	 */
	public void stopAnimation(int frameIndex){
		isAutoNextFrame = false;
		this.curFrameIndex = (short)(frameIndex+1);
	}
}
