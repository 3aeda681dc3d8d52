// Stand-in for the Flurry analytics client: it reports to an outside server, so here it does nothing.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {

    public static class Builder {

        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        /**
         * Empty here; Flurry's build starts the agent.
         */
        public void build(Context context, String apiKey) {
        }
    }
}
