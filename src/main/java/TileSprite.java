/*
 * Loads seven images, named by layerId plus 0 to 6, and draws the one a distance selects, with
 * farther objects taking higher frame indexes.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileSprite {
	public Image[] frames;

	public TileSprite() {
	}

	/**
	 * An image that fails to load is logged and its slot stays null.
	 */
	public TileSprite(String layerId, int[] centerX) {
		frames = new Image[7];
		for (int index = 0; index < 7; index++) {
			try {
				frames[index] = Image.createImage(new StringBuffer("/").append(layerId).append(index).append(".png").toString());
			}
			catch (Exception e) {
				System.out.println(new StringBuffer("error in loading image ").append(layerId).append(index).append(".png:").append(e).toString());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Bands two units wide from 5 to 15: a gap of 10 is above 9 and returns 3, and 5 or less
	 * returns 0.
	 */
	public static final int frameForDistance(long gap) {
		if (gap > FixedMath.fromWhole(15)) {
			return 6;
		}
		if (gap > FixedMath.fromWhole(13)) {
			return 5;
		}
		if (gap > FixedMath.fromWhole(11)) {
			return 4;
		}
		if (gap > FixedMath.fromWhole(9)) {
			return 3;
		}
		if (gap > FixedMath.fromWhole(7)) {
			return 2;
		}
		else if (gap > FixedMath.fromWhole(5)) {
			return 1;
		}
		return 0;
	}

	public final void drawFrame(Graphics graphics, int drawX, int drawY, long gap) {
		graphics.drawImage(frames[frameForDistance(gap)], drawX, drawY, Graphics.HCENTER | Graphics.VCENTER);
	}

	public final void drawFrameFlipped(Graphics graphics, int drawX, int drawY, long gap) {
		// Anchors the frame's bottom edge, not its centre, at drawY, without flipping it.
		graphics.drawImage(frames[frameForDistance(gap)], drawX, drawY, Graphics.BOTTOM | Graphics.HCENTER);
	}
}
