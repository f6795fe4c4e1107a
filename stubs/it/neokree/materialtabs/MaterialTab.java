// Stand-in for the MaterialTabs library's tab (not served by a registry): a tab knows its
// position.
package it.neokree.materialtabs;

public class MaterialTab {
    private final int position;

    public MaterialTab(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
