/*
 * Animated-image file bean; its constructor runs after ChatFileBean's, so type ends as 2, not 0.
 */
package com.elverix.aajachat.business.chat.bean.message;

public class AnimatedImageInfo extends ChatFileBean {

    public AnimatedImageInfo() {
        type = 2;
    }
}
