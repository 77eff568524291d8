/*
 * Draws one of two bitmaps according to a checked flag and flips that flag on each click.
 * performClick toggles first and then tells the listener the new state; setChecked only redraws
 * and never calls the listener.
 */
package prisaren.oa.uis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import prisaren.oa.R;

/**
 * 开关控件：点击切换开、关状态，并通知监听者
 */
public class WiperSwitch extends View {
	private Bitmap onBitmap, offBitmap;
	private boolean checked;
	private OnChangedListener listener;

	public interface OnChangedListener {
		void OnChanged(WiperSwitch wiperSwitch, boolean checkState);
	}

	public WiperSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		onBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch_on);
		offBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch_off);
		// Makes the view's own touch handling turn taps into performClick calls.
		setClickable(true);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		setChecked(!checked);
		if (listener != null) {
			listener.OnChanged(this, checked);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size always comes from the on bitmap, whatever the parent's measure specs ask for.
		setMeasuredDimension(onBitmap.getWidth(), onBitmap.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(checked ? onBitmap : offBitmap, 0, 0, null);
	}
}
