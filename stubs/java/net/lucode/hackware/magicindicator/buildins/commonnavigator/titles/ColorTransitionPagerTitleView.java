package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Stand-in for MagicIndicator's ColorTransitionPagerTitleView (net.lucode.hackware.magicindicator,
 * not served by any reachable registry): a centred one-line text whose colour blends from the
 * normal to the selected colour as its page is scrolled into view.
 */
public class ColorTransitionPagerTitleView extends TextView implements IPagerTitleView {

    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private int normalColor;
    private int selectedColor;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
        setPadding(padding, 0, padding, 0);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelectionChanged(float fraction) {
        setTextColor((Integer) argbEvaluator.evaluate(fraction, normalColor, selectedColor));
    }

    @Override
    public int getContentLeft() {
        return (getWidth() - textWidth()) / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetricsInt metrics = getPaint().getFontMetricsInt();
        return (getHeight() - (metrics.descent - metrics.ascent)) / 2;
    }

    @Override
    public int getContentRight() {
        return getContentLeft() + textWidth();
    }

    private int textWidth() {
        return (int) getPaint().measureText(getText().toString());
    }
}
