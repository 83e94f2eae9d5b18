// Stand-in for the support library's Fragment (com.android.support:support-fragment), which this
// AndroidX app does not have: ARouter's compiler (arouter-compiler) looks the type up by this name
// while it writes the route and @Autowired classes, and stops when it is missing. Nothing uses it.
package android.support.v4.app;

public class Fragment {
}
