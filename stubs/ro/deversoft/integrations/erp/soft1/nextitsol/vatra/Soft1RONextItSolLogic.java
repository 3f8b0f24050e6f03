// Stand-in for the ERP client library (Soft1): instead of the ERP server it keeps in memory the
// articles and customers read from erp_soft1.json, and takes the customers and orders pushed to it.
package ro.deversoft.integrations.erp.soft1.nextitsol.vatra;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import com.google.gson.Gson;

import ro.deversoft.integrations.erp.api.domain.Article;
import ro.deversoft.integrations.erp.api.domain.Customer;
import ro.deversoft.integrations.erp.api.domain.Order;
import ro.deversoft.integrations.erp.api.domain.Sale;
import ro.deversoft.utils.noarch.Validators;

public class Soft1RONextItSolLogic
{
    // the orders the ERP took, in the order they came
    public static final List<Order> receivedOrders = new ArrayList<>();

    private List<Article> articles = new ArrayList<>();
    // national id -> the ERP's customer code
    private Map<String, String> customers = new LinkedHashMap<>();

    public void init(String json)
    {
        Soft1RONextItSolLogic data = new Gson().fromJson(json, Soft1RONextItSolLogic.class);
        articles = data.articles;
        customers = data.customers;
    }

    public void initializeGlobalSession()
    {
        // the stand-in needs no login
    }

    public List<Article> getRemoteArticles()
    {
        return articles;
    }

    public void checkAndPushCustomers(String alias, Set<Customer> toCheck, Set<Customer> added, Set<Customer> failed) throws IOException
    {
        for (Customer customer : toCheck)
        {
            if (customer.getExternalKey() != null)
            {
                continue;
            }
            if (!Validators.correctString(customer.nationalId))
            {
                failed.add(customer);
                continue;
            }
            String key = customers.get(customer.nationalId);
            if (key == null)
            {
                key = "C" + (customers.size() + 1);
                customers.put(customer.nationalId, key);
            }
            customer.setExternalKey(key);
            added.add(customer);
        }
    }

    public boolean pushOrders(String alias, List<Order> orders, List<String> errors) throws IOException
    {
        Set<String> codes = articles.stream().map(Article::getExternalCode).collect(Collectors.toSet());
        boolean known = true;
        for (Order order : orders)
        {
            for (Sale sale : order.sales)
            {
                if (!codes.contains(sale.article.getExternalCode()))
                {
                    errors.add("Articol necunoscut in Soft1 " + sale.article.getExternalCode() + " pe comanda " + order.getLocalOrderId());
                    known = false;
                }
            }
        }
        if (known)
        {
            receivedOrders.addAll(orders);
        }
        return known;
    }
}
