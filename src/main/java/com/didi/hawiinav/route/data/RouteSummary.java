/*
 * Carries summary data for one route option and defines value equality over its counts, names and
 * both section lists. The constructor sets every string field declared here to empty, so the
 * string comparisons in equals start from non-null values. trafficInfo, routeId and isTolled are
 * set separately and take no part in equality.
 */
package com.didi.hawiinav.route.data;

import com.didi.hawiinav.navigation.TrafficInfo;
import com.didi.hotpatch.Hack;

import java.util.ArrayList;

public class RouteSummary extends RouteBase {
    public int index;
    public ArrayList<RouteSection> primarySections;
    public ArrayList<RouteSection> secondarySections;
    public int trafficLightCount;

    public String routeId;
    public String routeName;
    public boolean isTolled;
    public String startName;
    public String endName;
    public String tips;
    private TrafficInfo trafficInfo;

    public RouteSummary() {
        this.trafficLightCount = 0;
        this.routeId = "";
        this.routeName = "";
        this.isTolled = false;
        this.startName = "";
        this.endName = "";
        this.tips = "";
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            }
            catch(Throwable e) {
            }
        }
    }
    public void setTrafficInfo(TrafficInfo trafficInfo) {
        this.trafficInfo = trafficInfo;
    }
    @Override
    public boolean equals(Object other) {
        boolean result;
        int i;
        if(other != null) {
            if(!(other instanceof RouteSummary)) {
                result = super.equals(other);
                return result;
            }

            RouteSummary that = (RouteSummary)other;
            if(that.trafficLightCount == this.trafficLightCount && that.index == this.index && that.kind == this.kind && that.tips.equals(this.tips)) {
                if(!that.routeName.equals(this.routeName) || !that.endName.equals(this.endName) || !that.startName.equals(this.startName) || !that.label.equals(this.label)) {
                    result = false;
                }
                else {
                    // Each list is compared only when both sides have one; if either is null the
                    // check is skipped, so a summary with sections can equal one without. For
                    // example, a null primary list on one side and three sections on the other
                    // still passes this step.
                    if(that.primarySections != null && this.primarySections != null) {
                        if(that.primarySections.size() != this.primarySections.size()) {
                            result = false;
                            return result;
                        }

                        i = 0;
                        while(i < that.primarySections.size()) {
                            RouteSection first = that.primarySections.get(i);
                            RouteSection second = this.primarySections.get(i);
                            // A pair matches when both elements are null, or when both are present
                            // with the same name and RouteSection.equals also agrees. A null
                            // against a non-null fails.
                            if(first == null && second == null || first != null && second != null && first.name.equals(second.name) && first.equals(second)) {
                                ++i;
                                continue;
                            }

                            result = false;
                            return result;
                        }
                    }

                    // Follows the same rules as the primary list.
                    if(that.secondarySections != null && this.secondarySections != null) {
                        if(that.secondarySections.size() != this.secondarySections.size()) {
                            result = false;
                            return result;
                        }

                        i = 0;
                        while(i < that.secondarySections.size()) {
                            RouteSection first = that.secondarySections.get(i);
                            RouteSection second = this.secondarySections.get(i);
                            if(first == null && second == null || first != null && second != null && first.name.equals(second.name) && first.equals(second)) {
                                ++i;
                                continue;
                            }

                            result = false;
                            return result;
                        }
                    }

                    // Reached only when every check that applied has passed.
                    result = true;
                }

                return result;
            }

            result = false;
            return result;
        }

        result = super.equals(other);
        return result;
    }
}
