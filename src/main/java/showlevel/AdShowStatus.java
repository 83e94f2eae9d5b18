package showlevel;

import com.transsion.ad.monopoly.model.AdPlans;

/** Tells the regular plans ("AdShowLevel") from the last-resort ones in the reports. */
public final class AdShowStatus {
    public static final ShowStatusChecker INSTANCE = new ShowStatusChecker();

    private AdShowStatus() {
    }

    public static final class ShowStatusChecker {
        public boolean isAdShowLevel(AdPlans plans) {
            return plans != null && "AdShowLevel".equals(plans.getShowLevel());
        }
    }
}
