package uk.co.zalnovik.fireballUI;

/**
 * One cell of a GridBaseView3 grid. Image ids index the view's mBitmapArray, -1 = no image.
 */
public class GridSquareBase
{
	public int id;
	public short posX;
	public short posY;
	public short sizeX;
	public short sizeY;

	/**
	 * -1 leaves that image layer empty, so a new square draws nothing until an id is set.
	 */
	public int floaterImageID = -1;
	/**
	 * AppDriver.cardSquare finds the square holding a card by matching this field against the
	 * card.
	 */
	public short floaterTypeID = -1;
	public int extraImageID = -1;
	public int customImageID = -1;
	public int highlightImageID = -1;
	public int baseImageID = -1;
	public int overlayImageID = -1;

	public int floaterAlpha = 255;
	public int extraAlpha = 255;
	public int baseAlpha = 255;
	public int overlayAlpha = 255;

	public short floaterShiftX;
	public short floaterShiftY;
	public float floaterRotation;
	public float floaterRotation_Fixed;
	/**
	 * 1.0 on both axes leaves the square unscaled.
	 */
	public float scaleX = 1.0f;
	public float scaleY = 1.0f;

	public short extraSizeX;
	public short extraSizeY;
	public short extraShiftX;
	public short extraShiftY;
	public short customSizeX;
	public short customSizeY;
	public short customShiftX;
	public short customShiftY;

	public boolean beingAnimated;
	public boolean forceRenderLast;
	public boolean needsRendering;
	public short frameAnimOffset;

	// animation path as floater shifts at the first and last frame
	int animStartX;
	int animStartY;
	int animEndX;
	int animEndY;

	public GridSquareBase(int id)
	{
		this.id = id;
	}
}
