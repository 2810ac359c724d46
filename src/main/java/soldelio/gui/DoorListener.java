/*
 * Callbacks for interactions with a DoorSlot: press, release, drag, aborted drag, opening, closing
 * and termination.
 */
package soldelio.gui;

public interface DoorListener 
{
    public void doorOpened(DoorSlot s);
    public void doorDragged(DoorSlot s);
    public void doorDraggingAborted(DoorSlot s);
    public void doorClosed(DoorSlot s);
    public void doorPressed(DoorSlot s);
    public void doorReleased(DoorSlot s);
    public void doorActionTerminated(DoorSlot s);
}
