/*
 * An image view whose height is always set equal to the width it measures, which keeps it square
 * whatever height its layout asks for.
 */
package development.ultimapp.footballnewsderby;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

@SuppressWarnings("unused")
public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // The normal measure runs first so the width respects the parent's constraints; the height
        // is then overridden, so a measured width of 300 px gives a 300 by 300 view.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // height follows the measured width to keep the view square
        int width = getMeasuredWidth();

        setMeasuredDimension(width, width);
    }

}
