package com.sylero.logistics.driver.appwidget.datewheel;

/**
 * wheel view滑动监听
 */
public interface OnWheelChangedListener {
    /**
     * 回调方法
     * @param wheel 当前滚轮
     * @param oldValue 滚动前 位置
     * @param newValue 滚动后 位置
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
