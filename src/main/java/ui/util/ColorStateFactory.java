/*
 * Builds a ColorStateList in which each non-zero StateColor maps its state attribute to the
 * checked color. When asked, it also maps the negated attribute to the unchecked color. State 0
 * adds a default entry with the unchecked color.
 */
package ui.util;

import android.content.res.ColorStateList;

import java.util.LinkedHashMap;
import java.util.Map;

public class ColorStateFactory {

    /**
     * 配置复杂颜色状态选择器
     */
    public static ColorStateList createColorStateList(StateColor<Integer>...stateColors) {
        // LinkedHashMap keeps insertion order, and ColorStateList uses the first matching entry. A
        // repeated state takes the newer color but stays in its first position. For example,
        // StateColor(red, grey, android.R.attr.state_checked) gives {state_checked}→red followed
        // by {-state_checked}→grey.
        Map<Integer, Integer> stateMap = new LinkedHashMap<>();
        for (StateColor<Integer> stateColor:stateColors){
            if(stateColor.getState()!=0){
                stateMap.put(stateColor.getState(), stateColor.getCheckedValue());
                if(stateColor.isAddNegative()){
                    stateMap.put(-stateColor.getState(), stateColor.getUncheckedValue());
                }
            }else {
                stateMap.put(0, stateColor.getUncheckedValue());
            }
        }
        int[][] states = new int[stateMap.size()][];
        int[] colors = new int[stateMap.size()];
        int i = 0;
        for (Map.Entry<Integer, Integer> entry : stateMap.entrySet()) {
            states[i] = new int[]{entry.getKey()};
            colors[i] = entry.getValue();
            i++;
        }
        return new ColorStateList(states, colors);
    }
}
