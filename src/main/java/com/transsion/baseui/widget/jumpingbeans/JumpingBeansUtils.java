/*
 * An empty class that adds nothing to what it inherits.
 */
package com.transsion.baseui.widget.jumpingbeans;

import com.transsion.spwaitkiller.ProxyBWork;

public class JumpingBeansUtils extends ProxyBWork {
}
