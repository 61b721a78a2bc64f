/*
 * Draws 27 index letters evenly down its height, with the touched one in red. It turns every touch
 * into a letter index. When the letter under the finger changes, the listener is told and the
 * TextView shows it. Lifting or cancelling clears the choice. Both setTextView and
 * setOnTouchingLetterChangedListener must be called before the bar is touched.
 */
package sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Index bar of A-Z and #. Touching it reports the letter under the finger and shows it in the
 * given TextView; lifting the finger hides that TextView again.
 */
public class SideBar extends View {
	/**
	 * The order here decides both where each letter is drawn and which letter a touch height maps
	 * to.
	 */
	private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener listener;
	private TextView textView;
	/**
	 * Index of the letter being touched, or -1.
	 */
	private int choose = -1;
	private Paint paint = new Paint();

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter gets an equal cell: 540 px / 27 = 20 px.
		float cell = getHeight() / (float) LETTERS.length;
		paint.setAntiAlias(true);
		// 12sp converted to pixels, so the letters follow the user's font scale.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.RED : Color.GRAY);
			float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
			// The baseline sits in the middle of the cell's spare space: with a 20 px cell and 12
			// px text, the first letter is at 20 - 4 = 16.
			canvas.drawText(LETTERS[i], x, cell * (i + 1) - (cell - paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// A touch at y 250 of 540 gives (int) 12.5 = 12, which is "M". The cast truncates toward
		// zero, so a touch just above the top still counts as A.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			textView.setVisibility(View.INVISIBLE);
		} else if (index != choose && index >= 0 && index < LETTERS.length) {
			choose = index;
			listener.onTouchingLetterChanged(LETTERS[index]);
			textView.setText(LETTERS[index]);
			textView.setVisibility(View.VISIBLE);
		}
		invalidate();
		// Returning true takes every touch event here, so children and parent handlers do not see
		// them.
		return true;
	}
}
