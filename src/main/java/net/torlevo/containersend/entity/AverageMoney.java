package net.torlevo.containersend.entity;

/** Average freight rate per km (orderapi 4007), which SendAty multiplies by the route distance. */
public class AverageMoney {
    private String f_freight;

    public String getF_freight() {
        return f_freight;
    }

    public void setF_freight(String f_freight) {
        this.f_freight = f_freight;
    }
}
