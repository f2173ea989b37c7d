/*
 * Binds an integer Property to an EditText that shows it as value * step + origin, passed through
 * the formatter. accept finds the field, fills it, and installs a focus listener that turns the
 * text back into a rounded index clamped to [min, max] whenever focus is lost. accept also
 * registers this binder as the value's observer and adds a watcher that keeps the cursor after
 * typed text. onValueChanged rewrites the text from the current value, so it depends on accept
 * having set editText and watcher first.
 */
package app.media;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * 数字输入框绑定器
 * 失焦时把输入文本换算为取值并限制在范围内，
 * 取值变化时按格式回写输入框文本
 */
public final class NumericFieldBinder implements ResultConsumer, Observer {

  /**
   * Id of the EditText looked up inside the interceptor's requestDirector view.
   */
  public final int viewId;
  public final Property<Integer> value;
  public final NumberFormatter range;

  public EditText editText;
  public TextInputWatcher watcher;

  public NumericFieldBinder(int viewId, Property<Integer> value, NumberFormatter range) {
    this.viewId = viewId;
    this.value = value;
    this.range = range;
  }

  /**
   * Must run before onValueChanged, since it assigns editText and watcher; requestDirector has to
   * be a View that contains viewId.
   */
  @Override
  public final void accept(RedirectInterceptor interceptor) {
    // 获取 EditText 实例
    editText = ((View) interceptor.requestDirector).findViewById(viewId);

    // 设置初始值 (按格式显示 value)
    editText.setText(range.formatter.format(value.get() * range.step + range.origin));

    // 监听焦点变化，在失焦时进行范围校验与格式化
    editText.setOnFocusChangeListener(
        new View.OnFocusChangeListener() {
          @Override
          public final void onFocusChange(View v, boolean hasFocus) {
            // 只关心“失去焦点”的时刻
            if (hasFocus) return;

            String currentStr = ((EditText) v).getText().toString();
            // Starting from the current value means unparseable text leaves the value as it was.
            int parsedValue = value.get();

            // Example with origin 0.5 and step 0.1: the text "1.23" gives (1.23 - 0.5) / 0.1 =
            // 7.3, which rounds to 7; with max 5 it is clamped to 5 and shown as the formatted 5 *
            // 0.1 + 0.5 = 1.0.
            try {
              // 显示值反推取值：Math.round((显示值 - origin) / step)
              int rounded = Math.round((Float.valueOf(currentStr) - range.origin) / range.step);

              // 校验范围，若越界则纠正
              if (rounded < range.min) {
                parsedValue = range.min;
              } else if (rounded > range.max) {
                parsedValue = range.max;
              } else {
                parsedValue = rounded;
              }
            } catch (NumberFormatException e) {
              // 输入无法解析时保留原取值
            } catch (IllegalArgumentException e) {
              e.getMessage();
            }

            value.set(parsedValue);

            // 根据当前取值重新格式化显示值
            int currentAiValue = value.get();
            // The kept value may lie outside [min, max], so the shown text is
            // clamped again even though value keeps it.
            int clampedForDisplay = currentAiValue;

            if (currentAiValue < range.min) {
              clampedForDisplay = range.min;
            } else if (currentAiValue > range.max) {
              clampedForDisplay = range.max;
            }

            String format =
                range.formatter
                    .format(clampedForDisplay * range.step + range.origin);

            // 回填显示值
            ((EditText) v).setText(format);
            // The interceptor's logger is cast to ActivityBridge on every focus loss, so any other
            // logger type throws ClassCastException here.
            value.setCallback((ActivityBridge) interceptor.logger);
          }
        });

    // 添加监听器，监听 value 变化以更新 EditText
    value.addObserver(this);

    // The watcher is added after the initial setText, so the initial fill does not pass through
    // its cursor placement.
    watcher = new TextInputWatcher();
    editText.addTextChangedListener(watcher);
  }

  /**
   * 当 value 发生变化时，同步更新 EditText 的显示文本
   *
   * @param property 发生变化的属性
   * @param data 新值
   */
  @Override
  public final void onValueChanged(Property property, Object data) {
    // The watcher is detached around this programmatic setText so its cursor placement does not
    // run, and it is reattached afterwards.
    editText.removeTextChangedListener(watcher);

    // 按当前取值重新格式化，并限制在 [min, max] 范围内
    int newValue = value.get();
    int clampedValue = newValue;
    if (newValue < range.min) clampedValue = range.min;
    else if (newValue > range.max) clampedValue = range.max;

    // 显示值 = value * step + origin
    String textValue =
        range.formatter.format(clampedValue * range.step + range.origin);
    editText.setText(textValue);
    editText.addTextChangedListener(watcher);
  }

  /** 内部类：输入时把光标移到新输入内容之后 */
  public final class TextInputWatcher implements TextWatcher {

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
      // start + count is the end of the inserted characters; typing one character at index 3 puts
      // the cursor at 4.
      editText.setSelection(start + count);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
      s.toString();
    }

    @Override
    public final void afterTextChanged(Editable s) {}
  }
}
