// Stand-in for Fragmentation 1.3.6 (me.yokeyword.fragmentation): the activity side of back handling.
package me.yokeyword.fragmentation;

public interface ISupportActivity {
    void onBackPressedSupport();
}
