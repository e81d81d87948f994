// Stand-in for the ad SDK's DislikeInfo: an ad's dislike reasons (filter words).
package com.bytedance.sdk.openadsdk;

import java.util.Arrays;
import java.util.List;

public class DislikeInfo {
    private final List<FilterWord> filterWords;

    DislikeInfo(List<FilterWord> filterWords) {
        this.filterWords = filterWords;
    }

    public List<FilterWord> getFilterWords() {
        return filterWords;
    }

    /** "不感兴趣", and "屏蔽" with two second-level options naming the ad's source. */
    static DislikeInfo forSource(String source) {
        return new DislikeInfo(Arrays.asList(
                new FilterWord("不感兴趣", null),
                new FilterWord("屏蔽", Arrays.asList(
                        new FilterWord("屏蔽 " + source, null),
                        new FilterWord("屏蔽同类广告", null)))));
    }
}
