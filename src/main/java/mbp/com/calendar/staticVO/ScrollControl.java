/*
 * Horizontal scroller that moves through the children of its single inner ViewGroup one page at a
 * time. On release, touch handling picks the previous, next or same page. The scroll offset for a
 * page is page × 640 × the "nowscale" value read from shared data through UrlVO. Each layout pass
 * refreshes the child count and the left edges of children that have width; gotoPage uses those
 * left edges instead of the scaled formula. currentPage is shared by touch paging, nextPage,
 * prePage and gotoPage.
 */
package mbp.com.calendar.staticVO;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

import mbp.com.calendar.utils.urlget.UrlVO;

public class ScrollControl extends HorizontalScrollView {
    private int nowwidth;
    private int nowheight;
    /**
     * Counts every inner child, including zero-width ones; it bounds both next-page moves and
     * gotoPage.
     */
    private int subChildCount = 0;
    private ViewGroup firstChild = null;

    private int downX = 0;
    public int currentPage = 0;
    private Context mycontext;
    /**
     * Left offsets of only those inner children whose width is above zero, so an index here
     * matches the child index only while no child has zero width.
     */
    private ArrayList<Integer> pointList = new ArrayList<Integer>();

    public ScrollControl(Context context) {
        super(context);
        this.mycontext = context;
        init();
    }

    public ScrollControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mycontext = context;
        init();
    }

    public ScrollControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mycontext = context;
        init();
    }


    private void init() {
        setHorizontalScrollBarEnabled(false);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This runs on every layout pass, so the child offsets are read afresh each time.
        receiveChildInfo();
    }

    public void receiveChildInfo() {
        // Assumes the first child is a ViewGroup; with no child, nothing is refreshed and the
        // previous count and offsets remain.
        firstChild = (ViewGroup) getChildAt(0);
        if (firstChild != null) {
            pointList.clear();
            subChildCount = firstChild.getChildCount();
            for (int i = 0; i < subChildCount; i++) {
                if (firstChild.getChildAt(i).getWidth() > 0) {
                    pointList.add(firstChild.getChildAt(i).getLeft());
                }
            }
        }
    }

    public void setwidth(int wi){
        nowwidth = wi;
    }

    public void setheight(int he){
        nowheight = he;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // super.onTouchEvent is never called, so the base class does no drag or fling
                // scrolling; the view moves only through the smooth scroll chosen on release.
                downX = (int) ev.getX();

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // a swipe wider than 1/8 of the view turns the page, otherwise snap back
                if (Math.abs(ev.getX() - downX) > getWidth() / 8)
                {
                    // A positive delta is a swipe to the right, which goes back a page. Example:
                    // width 640, down at 100, up at 200 gives 100 > 80, so the previous page.
                    if (ev.getX() - downX > 0)
                    {
                        smoothScrollToPrePage();
                    }
                    else
                    {
                        smoothScrollToNextPage();
                    }
                }
                else{
                    smoothScrollToCurrent();
                }

                break;
        }
        return true;
    }
    private void smoothScrollToCurrent(){
        // Example: page 2 with nowscale 1.5 scrolls to 2 × 640 × 1.5 = 1920 px. Float.valueOf
        // throws if the stored string is null or not a number.
        smoothScrollTo((int) (currentPage * 640 * Float.valueOf(UrlVO.getShareData("nowscale",MyApplication.getInstance().getApplicationContext()))), 0);
    }

    private void smoothScrollGoToSelect(int page){
        smoothScrollTo((int) (page* 640 * Float.valueOf(UrlVO.getShareData("nowscale",MyApplication.getInstance().getApplicationContext()))), 0);
    }

    private void smoothScrollToNextPage()
    {
        // On the last page nothing scrolls and currentPage stays the same, so a long swipe there
        // does not even snap back.
        if (currentPage < subChildCount-1)
        {
            currentPage++;
            smoothScrollTo((int) (currentPage * 640 * Float.valueOf(UrlVO.getShareData("nowscale",MyApplication.getInstance().getApplicationContext()))), 0);

        }
    }

    private void smoothScrollToPrePage()
    {
        // Mirror of the next-page guard: on page 0 a swipe right does nothing.
        if (currentPage > 0)
        {
            currentPage--;
            smoothScrollTo((int) (currentPage * 640 * Float.valueOf(UrlVO.getShareData("nowscale",MyApplication.getInstance().getApplicationContext()))), 0);
        }
    }

    public void nextPage(){
        smoothScrollToNextPage();
    }
    public void prePage(){
        smoothScrollToPrePage();
    }

    public boolean gotoPage(int page){
        boolean result = false;
        // Only pages strictly between the first and the last are accepted, so with 5 children,
        // pages 1 to 3 return true and 0 and 4 return false.
        if(page>0 && page<subChildCount-1){
            smoothScrollTo(pointList.get(page), 0);
            currentPage = page;
            result = true;
        }
        return result;
    }
}
