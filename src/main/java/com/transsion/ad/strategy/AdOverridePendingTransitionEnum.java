/*
 * Declares two named pending-transition options with no fields or behavior.
 */
package com.transsion.ad.strategy;

public enum AdOverridePendingTransitionEnum {
   OVERRIDE_PENDING_TRANSITION_1,
   OVERRIDE_PENDING_TRANSITION_2
}
