// Stand-in for PswInputView (com.toxicant.hua.pswinputview), written from PayPwdActivity,
// WithDrawalActivity and BasePayActivity: a 6-digit password field drawn as six boxes with a dot
// per typed digit; once all six are typed the InputCallBack gets them. clearResult empties it.
package com.toxicant.hua.pswinputview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The length filter caps the EditText's own text at six digits, and afterTextChanged calls the
 * callback each time the text reaches six, also after clearResult and retyping, so set the
 * callback before typing; onDraw paints the boxes and dots itself.
 */
public class PswInputView extends EditText {
    private static final int LENGTH = 6;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private InputCallBack mInputCallBack;

    public PswInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackground(null);
        mPaint.setStrokeWidth(2);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == LENGTH && mInputCallBack != null) {
                    mInputCallBack.onInputFinish(s.toString());
                }
            }
        });
    }

    public void setInputCallBack(InputCallBack inputCallBack) {
        mInputCallBack = inputCallBack;
    }

    public void clearResult() {
        setText("");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() / (float) LENGTH, height = getHeight();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xFFCCCCCC);
        for (int i = 0; i < LENGTH; i++) {
            canvas.drawRect(i * width + 1, 1, (i + 1) * width - 1, height - 1, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFF333333);
        for (int i = 0; i < length(); i++) {
            canvas.drawCircle(i * width + width / 2, height / 2, Math.min(width, height) / 8, mPaint);
        }
    }

    public interface InputCallBack {
        void onInputFinish(String result);
    }
}
