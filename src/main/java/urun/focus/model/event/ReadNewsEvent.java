/*
 * Creating the event marks the given news id as read in the database.
 */
package urun.focus.model.event;

import urun.focus.model.manager.ReadNewsManager;

public class ReadNewsEvent {

    public ReadNewsEvent(int newsId) {
        ReadNewsManager.setRead(newsId);
    }

}
