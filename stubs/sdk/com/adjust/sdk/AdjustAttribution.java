// Stand-in for the Adjust SDK's AdjustAttribution: the fields the code reads. The Adjust stand-in
// never has one, as no Adjust server answers.
package com.adjust.sdk;

public class AdjustAttribution {
    public String trackerToken;
    public String trackerName;
    public String network;
    public String campaign;
    public String creative;
    public String adid;
    public Double costAmount;
}
