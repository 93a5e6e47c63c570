/*
 * Plain holder for an IP address and its country, both strings.
 */
package com.syroria.biguo.openapi;

public class IpInfo {
    private String ip;//ip地址
    private String ipCountry;//ip地址对应的国家


    public String getIp() {
        return ip;
    }

    public String getIpCountry() {
        return ipCountry;
    }


    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIpCountry(String ipCountry) {
        this.ipCountry = ipCountry;
    }



    /**
     * The label is "CountryInfo", not the class name, and null fields print as null.
     */
    @Override
    public String toString() {
        return "CountryInfo{" +
                "ip='" + ip + '\'' +
                ", ipCountry='" + ipCountry + '\'' +
                '}';
    }
}
