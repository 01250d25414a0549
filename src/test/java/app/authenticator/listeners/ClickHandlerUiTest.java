/*
 * Tests click and cancel handlers whose action is picked by a kind number and whose target is the
 * second constructor argument, plus the button wiring of an alert controller.
 */
package app.authenticator.listeners;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import actionmode.ActionModeBase;
import alert.AlertController;
import android.content.DialogInterface;
import android.os.Looper;
import androidx.appcompat.widget.Toolbar;
import dialogs.DialogOwner;
import java.util.ArrayList;
import java.util.List;
import menu.ExpandableMenuItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import toolbar.ExpandedMenuPresenter;

@RunWith(RobolectricTestRunner.class)
public class ClickHandlerUiTest {

    @Test
    public void alertButtonSendsItsMessageThenTheDismissMessage() {
        List<String> events = new ArrayList<>();
        AlertController alert = new AlertController(RuntimeEnvironment.getApplication(), new DialogInterface() {
            @Override public void cancel() { }
            @Override public void dismiss() { events.add("dismiss"); }
        });
        alert.setButton(DialogInterface.BUTTON_NEGATIVE, (d, which) -> events.add("button " + which));
        // The negative button sends its listener's message and then the dismiss message; the
        // positive button has no listener but still dismisses.
        alert.negativeButton.performClick();
        alert.positiveButton.performClick();
        // Button messages only run once the main looper is idled, which gives the order "button
        // -2", "dismiss", "dismiss".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("button -2", "dismiss", "dismiss"), events);
    }

    @Test
    public void actionModeToolbarAndDialogOwnerKinds() {
        ActionModeBase mode = new ActionModeBase();
        new ClickHandler(2, mode).onClick(null);
        assertTrue(mode.finished);
        Toolbar toolbar = new Toolbar();
        // A toolbar with no expanded menu presenter must make kind 3 do nothing rather than throw.
        new ClickHandler(3, toolbar).onClick(null);
        toolbar.expandedMenuPresenter = new ExpandedMenuPresenter();
        toolbar.expandedMenuPresenter.expandedItem = new ExpandableMenuItem();
        toolbar.expandedMenuPresenter.expandedItem.expanded = true;
        new ClickHandler(3, toolbar).onClick(null);
        // Once an item is expanded, kind 3 collapses it.
        assertFalse(toolbar.expandedMenuPresenter.expandedItem.expanded);
        new CancelHandler(2, new DialogOwner()).onCancel(null);
        // Kind 2 of the cancel handler casts its target to a dialog owner, so any other type
        // throws ClassCastException.
        assertThrows(ClassCastException.class, () -> new CancelHandler(2, "other").onCancel(null));
    }
}
