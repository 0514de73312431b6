/*
 * Measures how much of a view is hidden, as a fraction from 0 to 1 rounded to two decimals.
 * getVisibleRatio first takes the share of the view's bounds lying outside its parent. It then
 * climbs the parent chain, and at each level takes the largest share of the view's global visible
 * rect covered by a visible sibling placed after the current view. The private helpers do the
 * rectangle arithmetic. 1.0 comes back for null or non-visible input, an empty visible rect, a
 * non-visible ancestor, and any exception.
 */
package com.taobao.munion.base.anticheat;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.math.BigDecimal;

public class ViewVisibility {

    /**
     * 获取View的可见比例
     * @param view 传入View的对象
     * @return 返回View可见比例(0~1.0)
     */
    public static float getVisibleRatio(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return 1.0f;
        }
        try {
            float result = 0.0f;
            if (view.getVisibility() == View.VISIBLE) {
                Rect visibleRect = new Rect();
                if (view.getGlobalVisibleRect(visibleRect)) {
                    // The parent must be a ViewGroup, or the cast throws and the catch returns
                    // 1.0. The first result is the fraction of the view's parent-relative bounds
                    // lying outside 0,0 to the parent's width and height.
                    ViewGroup vg = (ViewGroup) view.getParent();
                    result = computeRatio(true, rectArea(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()), overlapArea(view.getLeft(), view.getTop(),
                        view.getRight(), view.getBottom(), 0, 0, vg.getWidth(), vg.getHeight()));
                    while (view.getParent() instanceof ViewGroup) {
                        vg = (ViewGroup) view.getParent();
                        if (vg == null) {
                            // 这里不该发生
                            result = 1.0f;
                            break;
                        }
                        //行为触发，通过扫描同级后面的部分view，计算总的遮挡比例
                        if (vg.getVisibility() == View.VISIBLE) {
                            // Only children after the current view in its parent are scanned.
                            // visibleRect stays the starting view's global rect at every level, so
                            // siblings of ancestors are compared with the starting view, not with
                            // the ancestor.
                            for (int i = indexOfChild(view, vg) + 1; i < vg.getChildCount(); i++) {
                                View child = vg.getChildAt(i);
                                if (child.getVisibility() == View.VISIBLE) {
                                    Rect rect = new Rect();
                                    child.getGlobalVisibleRect(rect);
                                    // Siblings with an empty visible rect are also counted. They
                                    // share no area with the view, so overlapArea gives 0 for
                                    // them.
                                    if (Rect.intersects(visibleRect, rect) || isOffscreen(child, rect)) {
                                        result = Math.max(result, computeRatio(false, rectArea(visibleRect.left, visibleRect.top, visibleRect.right, visibleRect.bottom), overlapArea(visibleRect.left,
                                            visibleRect.top, visibleRect.right, visibleRect.bottom, rect.left, rect.top, rect.right, rect.bottom)));
                                    }

                                }
                            }
                            // With no sibling cover found, the ratio falls back to the current
                            // view's measured area against its bounds clipped to the parent. A
                            // nonzero result from a lower level skips this and is kept by Math.max
                            // above.
                            if (result == 0.0f) {
                                // 按象素计算面积，例如1024*480会大于480*860
                                result = computeRatio(true, area(view.getMeasuredHeight(), view.getMeasuredWidth()), overlapArea(view.getLeft(), view.getTop(), view.getRight(), view.getBottom(),
                                    0, 0, vg.getWidth(), vg.getHeight()));
                            }
                        } else {
                            //如果父容器不可见，则返回1.0
                            result = 1.0f;
                            break;
                        }
                        // 继续向上层父容器计算
                        view = vg;
                    }
                } else {
                    //这里处理不可见的情况
                    result = 1.0f;
                }
            } else {
                result = 1.0f;
            }

            return result;
        } catch (Exception e) {
        }
        return 1.0f;
    }
    private static int area(int x, int y) {
        return x * y;
    }

    /**
     * Returns the child count when v is not found, so the sibling scan then runs no iterations.
     */
    private static int indexOfChild(View v, ViewGroup vg) {
        int index = 0;
        for (; index < vg.getChildCount(); index++) {
            View view = vg.getChildAt(index);
            if (view == v) {
                break;
            }
        }
        return index;
    }

    /**
     * Clamps overlap to subject, then returns the uncovered share when base is true and the
     * covered share otherwise, rounded half-up to two places: subject 300 with overlap 100 gives
     * 0.67 or 0.33. A subject of 0 yields NaN, which BigDecimal rejects with
     * NumberFormatException, so getVisibleRatio returns 1.0.
     */
    private static float computeRatio(boolean base, int subject, int overlapArea) {
        if (overlapArea > subject) {
            overlapArea = subject;
        }
        Float resultF;

        if (base) {
            resultF = (float) (subject - overlapArea) / (float) subject;

        } else {
            resultF = (float) overlapArea / (float) subject;

        }

        BigDecimal bg = new BigDecimal(resultF);

        return bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * The area the two rectangles share. Rectangles that do not overlap give 0.
     */
    private static int overlapArea(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) {
        // Example: 0,0,100,100 and 50,50,150,200 share a 50 by 50 square, giving 2500.
        return Math.max(0, Math.min(x2, x4) - Math.max(x1, x3)) * Math.max(0, Math.min(y2, y4) - Math.max(y1, y3));
    }

    /**
     * abs keeps the area positive whichever corner comes first, e.g. 10,0,0,5 gives 50.
     */
    private static int rectArea(int x1, int y1, int x2, int y2) {
        return Math.abs(x2 - x1) * Math.abs(y2 - y1);
    }

    //关注不可视区域的view遮挡比例
    private static boolean isOffscreen(View v, Rect rect) {
        
        // True only for a visible view whose rect has all four sides at 0.
        return ((v.getVisibility() == View.VISIBLE) && (rect.top == 0 && rect.bottom == 0 && rect.right == 0 && rect.left == 0));

    }
}
