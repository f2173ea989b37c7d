/*
 * A ProgressBar that also paints its progress as a percentage string centred over the bar. Each
 * constructor creates the white 20-pixel paint. setProgress rebuilds the text before passing the
 * value to the base class. onDraw measures that text and draws it over the normal bar.
 */
package me.obraro.pantilt.upgrade.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import java.text.DecimalFormat;

import app.media.LogFormat;

/*
 * description： 显示进度的自定义view
 */

public class MyProgress extends ProgressBar {

    Paint mPaint;
    /**
     * Percentage text drawn by onDraw; it is rebuilt whenever setProgress is called.
     */
    String text;

    public MyProgress(Context context) {
        super(context);
        System.out.println("1");
        initText();
    }

    public MyProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        System.out.println("3");
        initText();
    }

    public MyProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        System.out.println("2");
        initText();
    }

    private void initText() {
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        // 设置进度百分比字体大小
        mPaint.setTextSize(20.0F);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = new Rect();
        //得到绘制区域
        mPaint.getTextBounds(this.text, 0, this.text.length(), rect);
        // Centres the text bounds on the view. For example, a width of 200 and a bounds centerX of
        // 30 give x = 100 - 30 = 70; y works the same way with the height.
        int x = (getWidth() / 2) - rect.centerX();
        int y = (getHeight() / 2) - rect.centerY();
        //绘制文字
        canvas.drawText(this.text, x, y, this.mPaint);
    }

    @Override
    public synchronized void setProgress(int progress) {
        setText(progress);
        super.setProgress(progress);
    }

    //设置文字内容
    private void setText() {
        int progress = getProgress();
        setText(progress);
    }

    //设置文字内容 百分比
    private void setText(int progress) {
        // Float math keeps fractions. Progress 45 with max 200 gives 22.5, which the ".0" pattern
        // formats as "22.5" and then "22.5%". Because the pattern has no required integer digit,
        // 0.5 formats as ".5".
        float cale = progress * 100.0F / getMax();
        DecimalFormat decimalFormat = new DecimalFormat(".0");
        //格式化小数，不足的补0
        this.text = LogFormat.concat(decimalFormat.format(cale), "%");
    }
}
