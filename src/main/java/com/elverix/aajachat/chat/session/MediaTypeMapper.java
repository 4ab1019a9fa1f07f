/*
 * Looks up a chat's session type through the ChatSessionManager singleton and converts it to a
 * media type code.
 */
package com.elverix.aajachat.chat.session;

import com.elverix.aajachat.chat.session2.ChatSessionManager;

public class MediaTypeMapper {

    public static int getMediaType(String chatId) {
        int sessionType = ChatSessionManager.getInstance().getSessionType(chatId);
        return toMediaType(sessionType);
    }


    /**
     * Session types 0, 1, 3 and 4 map to 1, 2, 3 and 4. Type 2 and any other value fall through to
     * 0.
     */
    private static int toMediaType(int sessionType) {
        switch (sessionType) {
            case 0: {
                return 1;
            }
            case 1: {
                return 2;
            }
            case 3: {
                return 3;
            }
            case 4: {
                return 4;
            }
        }

        return 0;
    }
}
