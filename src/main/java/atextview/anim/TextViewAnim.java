/*
 * Adds to TextView an alpha field that starts opaque at 255 for subclasses to draw with; both
 * constructors only pass through to TextView.
 */
package atextview.anim;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that keeps the alpha its subclasses draw with, opaque at start.
 */
public class TextViewAnim extends TextView {

	protected int alpha = 255;

	public TextViewAnim(Context context) {
		super(context);
	}

	public TextViewAnim(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
