package net.torlevo.containersend.entity;

/** Quotes and bids on a container order (orderapi 4031, data.order_bid[]). */
public class PriceItemForList {

    /** One bid with its driver and truck: the bulk-cargo bid plus the bidder's account type and plate. */
    public static class OrderBidBean extends net.torlevo.cargosend.entity.PriceItemForList.OrderBidBean {
        private String account_type;
        private String truck_number;

        public String getAccount_type() {
            return account_type;
        }

        public void setAccount_type(String account_type) {
            this.account_type = account_type;
        }

        public String getTruck_number() {
            return truck_number;
        }

        public void setTruck_number(String truck_number) {
            this.truck_number = truck_number;
        }
    }
}
