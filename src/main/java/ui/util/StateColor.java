/*
 * Holds one state attribute with its checked and unchecked values, plus a flag saying whether the
 * negated state should get the unchecked value. ColorStateFactory reads these fields.
 */
package ui.util;

public class StateColor<T> {

    public T uncheckedValue;//非选中颜色
    public T checkedValue;//选中颜色
    public boolean addNegative;//添加Negative属性
    public int state;//0表示默认

    /**
     * Sets addNegative to true, so the negated state also gets the unchecked value.
     */
    public StateColor(T checkedValue, T uncheckedValue, int state) {
        this(checkedValue, uncheckedValue, true, state);
    }

    /**
     * @param addNegative  是否添加负值为非选中状态颜色值
     * @param state  0表示默认
     */
    public StateColor(T checkedValue, T uncheckedValue, boolean addNegative, int state) {
        this.uncheckedValue = uncheckedValue;
        this.checkedValue = checkedValue;
        this.addNegative = addNegative;
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public T getUncheckedValue() {
        return uncheckedValue;
    }

    public T getCheckedValue() {
        return checkedValue;
    }

    public boolean isAddNegative() {
        return addNegative;
    }
}
