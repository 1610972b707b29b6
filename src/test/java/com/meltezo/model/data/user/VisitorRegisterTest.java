package com.meltezo.model.data.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meltezo.chbrowser.application.TestDelegateApplication;
import com.meltezo.model.TestWait;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.data.user.pref.UserPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's repository, pointed at stubs/server, registers a visitor, and the session holds the server's id. */
@RunWith(RobolectricTestRunner.class)
public class VisitorRegisterTest {

    @Test
    public void visitorIdComesFromTheServer() throws Exception {
        UserSessionManager session = UserSessionManager.getInstance();
        session.createVisitorUser();
        assertTrue(TestWait.until(() -> session.getCurrentUserId() > 0));

        int id = session.getCurrentUserId();
        assertEquals(TestDelegateApplication.SERVER.userTicket(id), UserPref.getInstance().getTicket());
        assertTrue(UserSessionManager.isVisitorUser());
    }
}
