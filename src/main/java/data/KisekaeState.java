/*
 * Holds the selected catalog index in one shared in-memory instance; it starts at 0, has no range
 * check, and resets when the process restarts.
 */
package data;

/**
 * The chooser's state, kept in memory: which catalog item is selected.
 */
public class KisekaeState
{
    private static final KisekaeState instance = new KisekaeState();

    private int selectedIndex = 0;

    public static KisekaeState getInstance()
    {
        return instance;
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex)
    {
        this.selectedIndex = selectedIndex;
    }
}
