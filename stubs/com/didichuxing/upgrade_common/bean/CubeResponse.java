/* Stand-in for the upgrade SDK's cube (check switch) answer (com.didichuxing.upgrade_common.bean.CubeResponse). */
package com.didichuxing.upgrade_common.bean;

public class CubeResponse {
    public int errNo;
    public String errMsg;
    public boolean update;
    public int interval;

    @Override
    public String toString() {
        return "CubeResponse{errNo=" + errNo + ", update=" + update + ", interval=" + interval + "}";
    }

    public static class Builder {
        private final CubeResponse r = new CubeResponse();

        public Builder setErrNo(int v) { r.errNo = v; return this; }
        public Builder setErrMsg(String v) { r.errMsg = v; return this; }
        public Builder setUpdate(boolean v) { r.update = v; return this; }
        public Builder setInterval(int v) { r.interval = v; return this; }

        public CubeResponse build() {
            return r;
        }
    }
}
