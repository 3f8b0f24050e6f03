// Stand-in for the ERP client library (Soft1): a domain class with the builder the program calls.
package ro.deversoft.integrations.erp.api.domain;

import java.util.List;
import java.util.Map;

public class Order
{
    public List<Sale> sales;
    public List<Payment> payments;
    public Customer customer;
    public int localOrderId;
    public OrderType orderType;
    public Map<String, Object> groupingKeyValues;

    public static Order builder()
    {
        return new Order();
    }

    public Order setSales(List<Sale> sales)
    {
        this.sales = sales;
        return this;
    }

    public Order setPayments(List<Payment> payments)
    {
        this.payments = payments;
        return this;
    }

    public Order setCustomer(Customer customer)
    {
        this.customer = customer;
        return this;
    }

    public Order setLocalOrderId(int localOrderId)
    {
        this.localOrderId = localOrderId;
        return this;
    }

    public Order setOrderType(OrderType orderType)
    {
        this.orderType = orderType;
        return this;
    }

    public Order setGroupingKeyValues(Map<String, Object> groupingKeyValues)
    {
        this.groupingKeyValues = groupingKeyValues;
        return this;
    }

    public Order build()
    {
        return this;
    }

    public int getLocalOrderId()
    {
        return localOrderId;
    }
}
