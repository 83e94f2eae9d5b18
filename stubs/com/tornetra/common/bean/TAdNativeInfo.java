// Stand-in for the ad SDK (com.tornetra.common): a native ad's content, handed back on close.
package com.tornetra.common.bean;

public class TAdNativeInfo {
}
