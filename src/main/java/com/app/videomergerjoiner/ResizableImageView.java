/*
 * Image view that takes the full width offered by its parent and sets its height from the
 * drawable's aspect ratio. Without a drawable, it measures like a normal image view.
 */
package com.app.videomergerjoiner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ResizableImageView extends AppCompatImageView {

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try{
            Drawable d = getDrawable();

            if(d!=null){
                // full width, height follows the drawable's aspect ratio (rounded up)
                int width = View.MeasureSpec.getSize(widthMeasureSpec);
                // For example, a 1000 px width and a 300×200 drawable give 1000×200/300 = 666.67,
                // which rounds up to 667.
                int height = (int) Math.ceil((float) width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
                setMeasuredDimension(width, height);
            }else super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
