// Stand-in for Fragmentation 1.3.6 (me.yokeyword.fragmentation): a fragment that can take the back press.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
    boolean onBackPressedSupport();
}
