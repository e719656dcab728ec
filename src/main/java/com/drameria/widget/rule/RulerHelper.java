/*
 * Keeps a ruler's model: setScope fills a label list every offSet and a number list for each
 * integer from min to max. The view then supplies tick x positions in ascending order through
 * addPoint, one per label, or addPoint2, one per number. Once the positions are complete, the
 * stored current item is scrolled to the center x through ScrollChange. getScrollDistance and
 * isOverScroll map a touch x back to those points and update the current text from the number
 * list.
 */
package com.drameria.widget.rule;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RulerHelper {
    //记录当前项
    private String currentText;

    private List<String> texts = new ArrayList<String>();
    private int lineNumbers;
    //下坐标值
    private List<Integer> mPoints = new ArrayList<Integer>();

    //加入时间
    private List<Integer> numbers = new ArrayList<Integer>();

    private int mCenterPointX;
    /**
     * Starts at -1, so the first isLongLine call with any number from 0 upward returns true.
     */
    private int currentLine = -1;
    private int offSet = 500;  //相隔数字 例如：20 40  的offset为 20

    private ScrollChange scrollChange;

    public RulerHelper(ScrollChange scrollChange) {
        this.scrollChange = scrollChange;
    }

    /**
     * ruler 有序标记点集合
     */
    public void addPoint(int point) {
        mPoints.add(point);
        // Fires only when the point count equals the label count exactly, so points added beyond
        // that never scroll again.
        if (mPoints.size() == texts.size() && scrollChange != null) {
            int index = texts.indexOf(currentText);
            if (index >= 0) {
                int currentX = mPoints.get(index);
                if (currentX >= 0) {
                    // Example: center 540 and tick at 300 give a scroll of 240.
                    scrollChange.startScroll(mCenterPointX - currentX);
                }
            }
        }
    }

    /**
     * ruler 有序标记点集合
     */
    public void addPoint2(int point) {
        mPoints.add(point);
        Log.d("addPoint2", "mPoints.size()=" + mPoints.size() + "  numbers.size()=" + numbers.size());
        if (mPoints.size() == numbers.size() && scrollChange != null) {
            // currentText must be a decimal integer string; null or other text makes parseInt
            // throw NumberFormatException.
            int index = numbers.indexOf(Integer.parseInt(currentText));
            Log.d("addPoint2", "numbers index=" + index + "  currentText=" + currentText);
            if (index >= 0) {
                int currentX = mPoints.get(index);
                Log.d("addPoint2", "mPoints currentX=" + currentX + "   mCenterPointX=" + mCenterPointX);
                if (currentX >= 0) {
                    scrollChange.startScroll(mCenterPointX - currentX);
                }
            }
        }
    }

    /**
     * Labels and numbers stay, so positions can be re-added after a new layout.
     */
    public void clearPoint() {
        mPoints.clear();
    }

    public void destroy() {
        mPoints.clear();
        texts.clear();
        mPoints = null;
        texts = null;
        scrollChange = null;
    }

    public int getCenterPointX() {
        return mCenterPointX;
    }

    public int getCounts() {
        return lineNumbers;
    }

    public String getCurrentText() {
        return currentText;
    }

    /**
     * Returns x minus the snapped tick and makes that tick current. With ticks 100 and 200: x=160
     * gives isLeft 60 over half-gap 50, so index 1 and -40; x=140 gives index 0 and 40. Indexes
     * are read from the number list, so the points must be those added through addPoint2.
     */
    public int getScrollDistance(int x) {

        //两端超出
        for (int i = 0; i < mPoints.size(); i++) {
            int currentX = mPoints.get(i);
            // 初始 第一个
            if (i == 0 && x < currentX) {
                setCurrentText2(0);
                return x - currentX;
            }
            //移动 最后一个
            if (i == mPoints.size() - 1 && x > currentX) {
                setCurrentText2(numbers.size() - 1);
                return x - currentX;
            }
            //滑动区间
            int nextIndex = i + 1;
            if (nextIndex < mPoints.size()) {
                int nextX = mPoints.get(nextIndex);
                //左侧
                if (x > currentX && x <= nextX) {
                    int length = (nextX - currentX) / 2;
                    int isLeft = x - currentX;
                    if (isLeft > length) {
                        setCurrentText2(nextIndex);
                        return x - nextX;
                    } else {
                        setCurrentText2(i);
                        return isLeft;
                    }
                }
            }
        }
        // Reached for an empty list or x exactly on the first tick; currentText stays unchanged.
        return 0;
    }

    public String getTextByIndex(int i) {
        if (i >= 0 && i < texts.size()) {
            return texts.get(i);
        }
        return "";
    }

    /**
     * 将index对应的秒数格式化为 mm:ss（仅10的整数倍）
     */
    public String getTimeTextByIndex(int index) {
        // Only multiples of 10 are formatted: 130 becomes "02:10", while 45 gives "".
        if (index >= 0 && index < numbers.size()&&numbers.get(index)%10==0) {
            int min=numbers.get(index)/60;
            int second=numbers.get(index)%60;
            if(min==0){
                return String.format("00:%02d",second);
            }else {
                return String.format("%02d:%02d",min,second);
            }
        }
        return "";
    }


    /**
     * 是否 ruler 集合完成
     */
    public boolean isFull() {
        return texts.size() == mPoints.size();
    }

    /**
     * 是否 ruler 集合完成2
     */
    public boolean isFull2() {
        return numbers.size() == mPoints.size();
    }

    public boolean isLongLine(int number) {
        // Numbers 0 to 4 share group 0 and 5 to 9 share group 1; true only when the group differs
        // from the previous call's.
        if (currentLine != number / 5) {
            currentLine = number / 5;
            return true;
        } else {
            return false;
        }
    }

    public int isOverScroll(int x) {
        //两端超出
        for (int i = 0; i < mPoints.size(); i++) {
            int currentX = mPoints.get(i);
            // 初始 第一个
            if (i == 0 && x < currentX) {
                setCurrentText2(0);
                Log.d("isOverScroll","OverScroll x="+x);
                // Overscroll under 50 pixels returns 0, so small drags past either end are
                // tolerated.
                if (currentX - x > 50)
                    return -1;
            }
            //移动 最后一个
            else if (i == mPoints.size() - 1 && x > currentX) {
                setCurrentText2(numbers.size() - 1);
                if (x - currentX > 50)
                    return 1;
            }
        }
        return 0;
    }

    public void setCenterPoint(int mCenterPointX) {
        this.mCenterPointX = mCenterPointX;
    }

    public void setCurrentItem(String currentText) {
        setCurrentText(currentText);
    }

    public void setCurrentText(int i) {
        if (i >= 0 && i < texts.size()) {
            currentText = texts.get(i);
        }
    }

    public void setCurrentText2(int i) {
        if (i >= 0 && i < numbers.size()) {
            currentText = String.valueOf(numbers.get(i));
        }
    }

    // ruler 构建集合
    public void setScope(int min, int max, int offSet) {
        if (offSet != 0) {
            this.offSet = offSet;
        }
        // Example: 0 to 1000 with offSet 500 gives 1000 / 100 = 10. An offSet under 5 makes the
        // divisor 0 and throws ArithmeticException; passing 0 keeps the previous offSet.
        lineNumbers = (max - min) / (this.offSet / 5);

        // Both lists are appended without clearing, so repeated calls accumulate; 0 to 1000 with
        // offSet 500 adds labels "0", "500", "1000" and 1001 numbers.
        for (int i = min; i <= max; i += this.offSet) {
            texts.add(String.valueOf(i));
        }
        for (int i = min; i <= max; i++) {
            numbers.add(i);
        }
    }

    /**
     * Stores the text as given; addPoint and addPoint2 look it up only when the point list
     * completes.
     */
    public void setCurrentText(String text) {
        currentText = text;
    }

}
