// Stand-in for the MaterialTabs library's tab listener (not served by a registry): only the
// members that the app calls.
package it.neokree.materialtabs;

public interface MaterialTabListener {
    void onTabSelected(MaterialTab tab);

    void onTabReselected(MaterialTab tab);

    void onTabUnselected(MaterialTab tab);
}
