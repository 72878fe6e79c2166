package app.editor;

import menu.EditorMenu;

public final class TaskRunnable implements Runnable {
    public final EditorMenu menu;
    public final int action;

    public TaskRunnable(EditorMenu editorMenu, int action) {
        this.action = action;
        this.menu = editorMenu;
    }

    @Override
    public final void run() {
        // Multiples of 4 up to 12, and any value outside 0..15, refresh the menu; every other
        // value up to 15 sets state 3.
        switch (this.action) {
            case 0:
            case 4:
            case 8:
            case 12:
            default:
                this.menu.refresh();
                return;
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 13:
            case 14:
            case 15:
                this.menu.setState(3);
                return;
        }
    }
}
