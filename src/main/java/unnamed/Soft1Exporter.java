/*
 * Exports local orders to the Soft1 ERP through Soft1RONextItSolLogic, grouped by the remote alias
 * set on each order's table settings. exportOrders runs three steps in order: it builds and pushes
 * the customers, makes sure every sold product maps to a remote article, then builds and pushes
 * the orders for each alias. If a customer push adds or fails any customer, or products stay
 * unmapped, the export stops and messages are left in the caller's errors list. The single
 * instance comes from getInstance; its constructor loads erp_soft1.json from the working directory
 * and opens the global session.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.function.Function;
import java.util.stream.Collectors;

import ro.ixsanix.clienti.BiCi;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.nomenclatura.ProductSyncResourceType;
import ro.ixsanix.nomenclatura.db.ProductSyncBean;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.ixsanix.utils.address.AddressFieldType;
import ro.ixsanix.xmllauncher.XmlLauncher;
import ro.deversoft.integrations.erp.api.domain.Article;
import ro.deversoft.integrations.erp.api.domain.CURRENCY;
import ro.deversoft.integrations.erp.api.domain.Customer;
import ro.deversoft.integrations.erp.api.domain.OrderType;
import ro.deversoft.integrations.erp.api.domain.Payment;
import ro.deversoft.integrations.erp.api.domain.Sale;
import ro.deversoft.integrations.erp.soft1.nextitsol.vatra.Soft1RONextItSolLogic;
import ro.deversoft.integrations.erp.soft1.nextitsol.vatra.dto.Utils;
import ro.deversoft.utils.noarch.Formatters;
import ro.deversoft.utils.noarch.Logger;
import ro.deversoft.utils.noarch.Validators;

public final class Soft1Exporter
{
	private static Soft1Exporter instance;

    /**
     * Shared by all calls on the single instance; it holds the configuration and session set up by
     * the constructor.
     */
    private Soft1RONextItSolLogic soft1Logic = new Soft1RONextItSolLogic();

	private Soft1Exporter()
    {
        // If reading or init fails, the error is only printed and erpEnabled stays unset, so the
        // cached instance is never used for an export.
        try
        {
            // read the erp_soft1.json config file
            String erpJson = Utils.buildStringFromInputStreamNpoGZIP(new FileInputStream(XmlLauncher.workingDir + File.separator + "erp_soft1.json"));
            // init must come before initializeGlobalSession, and erpEnabled is set only after both
            // calls complete without an IOException.
            soft1Logic.init(erpJson);

            // initiate the session
            soft1Logic.initializeGlobalSession();

            RestLogic.erpEnabled = true;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
	}


	/**
	 * Creates the instance lazily on the first call; synchronized, so concurrent first calls build
	 * only one. A failed init still leaves a cached instance, and it is not retried.
	 */
	public static synchronized Soft1Exporter getInstance()
	{
		if (instance == null) 
        {
            instance = new Soft1Exporter();
        }

		return instance;
	}
	
	/**
	 * Builds a company Customer from the company lookup for the normalized CUI. Returns null when
	 * RestLogic has no lookup or the lookup returns no fields. The VAT flag is the parsed boolean
	 * of the looked-up text, so any value other than "true" (any case) counts as not
	 * VAT-registered.
	 */
	private static Customer buildCustomerFromCui(String cui)
	{
		Customer customer = null;
		
		CompanyLookup lookup = RestLogic.getInstance().companyLookup;
		if(lookup != null)
		{
			String nationalId = JsonUtils.normalizeCui(cui);
			Map<AddressFieldType, String> companyInfo = lookup.getCompanyInfo(nationalId, new Date());
			if(companyInfo.size() > 0)
			{
				customer = Customer.builder()
										.setNationalId(nationalId)
										.setIsCompany(true)
										.setName(companyInfo.get(AddressFieldType.COMPANY_NAME))
										.setCountryCode(companyInfo.get(AddressFieldType.COUNTRY_CODE))
										.setCountyCode(companyInfo.get(AddressFieldType.COUNTY_CODE))
										.setCountry(companyInfo.get(AddressFieldType.COUNTRY))
										.setCity(companyInfo.get(AddressFieldType.CITY))
										.setAddress(companyInfo.get(AddressFieldType.COMPANY_LEGAL_ADDRESS))
										.setIsVat(Boolean.parseBoolean(companyInfo.get(AddressFieldType.COMPANY_VAT_ENABLED)))
										.build();
			}
		}

		return customer;
	}
	
	/**
	 * Resolves the Customer for one order, or returns null. With a valid fiscal code on the order,
	 * the client is found or created by that code and the customer comes only from the company
	 * lookup. Otherwise the order's client id decides: company clients fall back to local data,
	 * and person clients are identified by CNP or by a built name. In each non-null result, the
	 * external key is the client's remote key mapped under alias (null when unmapped) and the
	 * local reference is the local client id.
	 */
	private static Customer buildCustomer(Order order, String alias, Vector<Client> vatClients)
	{
		Customer customer = null;
		
		int clientId = order.getIdClient();
		String codFiscal = order.getCodFiscal();
		if(Validators.correctString(codFiscal))
		{
			// search by cod fiscal and if not found create a new client
			Vector<Client> clients = ClientDao.getInstance().findByCodFiscal(codFiscal);
			Client sapClient;
			// No client has this code yet, so one is created with only the fiscal code filled in;
			// when several clients match, the first is used.
			if(clients.size() == 0)
			{
				// create new
				int newClientId = ClientDao.getInstance().createClient("", "", codFiscal, "", "", "", "", "", "", "", "", "");
				sapClient = ClientDao.getInstance().getClient(newClientId);
				clientId = newClientId;
			}
			else
			{
				sapClient = clients.get(0);
				clientId = sapClient.getId();
			}

			// resolve the remote key via the sync mappings
			String clientRemoteKey = null;
			// A non-positive id skips the mapping lookup and leaves the remote key null.
			if(clientId > 0)
			{
				Map<Integer, String> remoteKeys = ProductSyncService.getInstance().getRemoteKeys(alias, ProductSyncResourceType.CLIENT,
						JsonUtils.asList(new Integer[]{clientId}));
				clientRemoteKey = remoteKeys.get(clientId);
			}
			
			// build from the company lookup by cui
			customer = buildCustomerFromCui(codFiscal);

			// A fiscal code the lookup can't resolve yields no customer, even though a local
			// client now exists.
			if(customer != null)
			{
				customer.setExternalKey(clientRemoteKey);
				customer.setLocalReference(sapClient.getId() + "");
			}
		}
		else
		{
			// resolve Client
			Client sapClient = ClientDao.getInstance().getClient(clientId);
			if (sapClient != null)
			{
				// resolve the remote key via the sync mappings
				Map<Integer, String> remoteKeys = ProductSyncService.getInstance()
						.getRemoteKeys(alias, ProductSyncResourceType.CLIENT, JsonUtils.asList(new Integer[]{clientId}));
				String clientRemoteKey = remoteKeys.get(clientId);
				
				// Any client that is not a ClientPersJuridica is treated as a ClientPersFizica by
				// the cast below.
				if (sapClient instanceof ClientPersJuridica)
				{
					ClientPersJuridica sapClientPJ = (ClientPersJuridica) sapClient;
					
					// build from the company lookup by cui
					customer = buildCustomerFromCui(JsonUtils.normalizeCui(sapClientPJ.getCui()));
					
					if(customer != null)
					{
						customer.setExternalKey(clientRemoteKey);
						customer.setLocalReference(sapClientPJ.getId() + "");
					}
					else
					{
						// CUSTOMER
						String countryCode = ClientDao.getInstance().getCountryCode(sapClientPJ.getIdCountry());
						CountyInfo countyInfo = ClientDao.getInstance().getCountyInfo(sapClientPJ);
						// Fallback from local client data when the lookup gives nothing. The
						// country code fills the country field too, and the VAT flag is membership
						// in vatClients, the VAT-payer group loaded by exportOrders.
						customer = Customer.builder()
										.setCountryCode(countryCode)
										.setNationalId(JsonUtils.normalizeCui(sapClientPJ.getCui()))
										.setIsCompany(true)
										.setExternalKey(clientRemoteKey)
										.setLocalReference(sapClientPJ.getId() + "")
										.setCountyCode(countyInfo.countyCode)
										.setCountry(countryCode)
										.setCity(sapClientPJ.getCity())
										.setAddress(sapClientPJ.getAddress1())
										.setIsVat(vatClients.contains(sapClientPJ))
										.build();
					}
				}
				else
				{
					ClientPersFizica sapClientPF = (ClientPersFizica) sapClient;
					BiCi biCiTmp = ClientDao.getInstance().getBiCi(sapClientPF.getIdBuletin());
					// With an identity card, a customer is built only when its CNP is a valid
					// string; a card without one leaves customer null.
					if(biCiTmp != null)
					{
						String cnp = biCiTmp.getCnp();
						if(Validators.correctString(cnp))
						{
							customer = Customer.builder()
												.setCountryCode("RO")
												.setNationalId(cnp)
												.setIsCompany(false)
												.setExternalKey(clientRemoteKey)
												.setLocalReference(clientId + "")
												.build();
						}
					}
					else
					{
						// Without an identity card, a placeholder national id is built from the
						// names and id; client 42 gives "PF <lastname> <firstname> 42".
						String nationalId = "PF " + sapClientPF.getLastname() + " " + sapClientPF.getFirstname() + " " + sapClientPF.getId();
						customer = Customer.builder()
										.setCountryCode("RO")
										.setNationalId(nationalId)
										.setIsCompany(false)
										.setExternalKey(clientRemoteKey)
										.setLocalReference(clientId + "")
										.build();
					}
				}
			}
		}
		
		return customer;
	}

	/**
	 * Exports the orders in three steps and writes messages for the user into errors. It returns
	 * early, without exporting any order, when any customer was added or failed or when products
	 * stay unmapped. parent must be a Component or null; when it is null, the step 2 failure
	 * dialog and error file are skipped.
	 */
	public final void exportOrders(List<Order> orders, List<String> errors, final Object parent)
    {
        Set<Integer> localProductIds = new HashSet<>();
        Map<Integer, Set<Integer>> productsOrderIds = new HashMap<>();
        // Per-order caches filled in one query pass and read again in step 3: lines and payments
        // by order id, and customers by alias and then by order id.
        Map<Integer, Vector<OrderLine>> orderLines = new LinkedHashMap<>();
        Map<Integer, Vector<OrderPayment>> payments = new LinkedHashMap<>();
        Map<String, Map<Integer, Customer>> customerMap = new HashMap<>();

        Map<String, List<Order>> groupedOrder = new LinkedHashMap<>();
        Set<String> remoteErpAliases = new LinkedHashSet<>();

        // Loaded once and passed to buildCustomer as the VAT flag source for company clients that
        // have no lookup data.
        final Vector<Client> vatClients = ClientDao.getInstance().getClientsInGroup("pers_juridice_groups_platitor_tva", 1);
        QueryRunner.runQuery(() -> {

            for(Order order : orders)
            {
                int orderId = order.getId();

                ResourceLocator locator = ResourceLocator.getInstance();
                // Each order's alias comes from its table's context and the setting entry that
                // context points to; orders are grouped by alias in the order each alias is first
                // seen.
                OrderContext orderContext = (OrderContext) locator.find(ResourceKeys.TABLE, order.getTable());
                SettingEntry settingEntry = (SettingEntry) locator.find(ResourceKeys.SETTING, orderContext.settingKey);

                String alias = settingEntry.alias;
                remoteErpAliases.add(alias);
                List<Order> aliasOrders = groupedOrder.getOrDefault(alias, new ArrayList<>());
                aliasOrders.add(order);
                groupedOrder.put(alias, aliasOrders);

                // Every line's product id is collected, so step 2 can check the mappings of all
                // sold products.
                Vector<OrderLine> items = RestLogic.getInstance().getOrderLines(orderId, false, -1, new OrderLineFilter(), -1);
                Iterator<OrderLine> it = items.iterator();
                while(it.hasNext())
                {
                    OrderLine oli = it.next();
                    int idProd = oli.getProductId();
                    localProductIds.add(idProd);

                    Set<Integer> orderWithOneProduct = productsOrderIds.getOrDefault(idProd, new HashSet<>());
                    orderWithOneProduct.add(orderId);
                    productsOrderIds.put(idProd, orderWithOneProduct);
                }
                orderLines.put(orderId, items);

                Vector<OrderPayment> paymentsPerOrder = RestLogic.getInstance().getPayments(orderId, -1);
                payments.put(orderId, paymentsPerOrder);

                // Customer remote keys are looked up under the fixed name "soft1ERP", while the
                // map groups customers by the order's own alias; an order without a customer gets
                // no entry.
                Customer customer = buildCustomer(order, "soft1ERP", vatClients);
                if(customer != null)
                {
                    Map<Integer, Customer> customersPerOrder = customerMap.getOrDefault(alias, new LinkedHashMap<>());
                    customersPerOrder.put(orderId, customer);
                    customerMap.put(alias, customersPerOrder);
                }
            }
        });

        // push customers
        boolean pushedCustomers = true;
        // Every alias is pushed even after one requires a stop; the flag only records whether any
        // did.
        for(String remoteCustomerAlias : customerMap.keySet())
        {
            Map<Integer, Customer> orderCustomers = customerMap.get(remoteCustomerAlias);

            boolean mustStop = pushCustomers(remoteCustomerAlias, orderCustomers, errors);
            pushedCustomers = pushedCustomers && !mustStop;
        }
        if(!pushedCustomers)
        {
            // stop on export
            return;
        }

        // ==================
        // PASUL 2 ============================ start produse lipsa ====
        // ==================
        Component parentComp = ((Component) parent);
        // Returns true only when its last pass found every collected product mapped to a code
        // among the current remote articles, which step 3 relies on to look up product codes.
        if(!fixMissingProducts(errors, parentComp, localProductIds))
        {
            // nu am rezolvat toate produsele ==> opresc export
            if(parent != null)
            {
                DialogUtil.showError(parentComp, "Export anulat. Analizati erorile, corectati si reincercati",
                                  DialogType.nuPotContinua);

                String fisier = "erori_soft1.txt";
                // The collected messages are also written to tmp/erori_soft1.txt.
                AppConstants.writeLines(errors, "tmp" + File.separator + fisier, "ALL OK");
            }

            return;
        }
        // ==================
        // PASUL 2 ============================ stop produse lipsa ====
        // ==================

        // ==================
        // PASUL 3 ====================================== start sales header ====
        // ==================

        for(String remoteErpAlias : remoteErpAliases)
        {
            List<Order> orderByAliases = groupedOrder.get(remoteErpAlias);
            List<ro.deversoft.integrations.erp.api.domain.Order> remoteOrders = new ArrayList<>();

            QueryRunner.runQuery(() -> {

                // Product codes are read under "soft1ERP" for all collected products, not only
                // this alias's. A non-null entry in bonsPerOrder counts the order as invoiced
                // below.
                Map<Integer, String> remoteProductCodes = ProductSyncService.getInstance()
                        .getRemoteKeys("soft1ERP", ProductSyncResourceType.PRODUCT, new ArrayList<>(localProductIds));
                List<Integer> orderIds = orderByAliases.stream()
                                                    .map(Order::getId)
                                                    .collect(Collectors.toList());
                Hashtable<String, Object> filters = new Hashtable<>();
                filters.put("ORDER IDS", orderIds);
                Map<Integer, Integer> bonsPerOrder = RestLogic.getInstance().getInvoicesPerOrder(filters, new ArrayList<>());

                for(Order order: orderByAliases)
                {
                    int orderId = order.getId();
                    Vector<OrderLine> orderItems = orderLines.get(orderId);
                    Vector<OrderPayment> orderPayments = payments.get(orderId);
                    // an alias has no entry when none of its orders has a customer
                    Customer customer = customerMap.getOrDefault(remoteErpAlias, new HashMap<>()).get(orderId);

                    List<Sale> sales = new ArrayList<>();
                    orderItems.stream().forEach(saleItem -> {

                        String remoteProductCode = remoteProductCodes.get(saleItem.getProductId());
                        Article remoteArticle = Article.builder()
                                                                .setExternalCode(remoteProductCode)
                                                                .build();
                        sales.add(Sale.builder()
                                        .setArticle(remoteArticle)
                                        .setPrice(saleItem.price)
                                        .setQty(saleItem.quantity)
                                        .build());
                    });

                    List<Payment> paymentList = new ArrayList<>();
                    orderPayments.stream().forEach(payment -> {
                        paymentList.add(Payment.builder()
                                                .setCurrency(CURRENCY.RON)
                                                .setPaymentType(payment.paymentType)
                                                .setValue(payment.value)
                                                .build());
                    });

                    // Order type priority: an invoice overrides a fiscal code, which overrides the
                    // plain receipt, so an order with both gets INVOICE_FISCAL_RECEIPT.
                    OrderType orderType = OrderType.PLAIN_FISCAL_RECEIPT;
                    if(Validators.correctString(order.getCodFiscal()))
                    {
                        orderType = OrderType.CIF_FISCAL_RECEIPT;
                    }
                    if(bonsPerOrder.get(order.getId()) != null){
                        orderType = OrderType.INVOICE_FISCAL_RECEIPT;
                    }

                    // Grouping values sent with each order: nrz is always 1, dataz is the day of
                    // export rather than the order's day, and customer is the customer's key or
                    // empty.
                    Map<String, Object> groupingKeyValues = new HashMap<>();
                    groupingKeyValues.put("nrz", 1);
                    groupingKeyValues.put("dataz", Formatters.DOTTED_DATE_FORMAT_RO.format(new Date()));
                    groupingKeyValues.put("ordertype", orderType.name());
                    groupingKeyValues.put("customer", customer != null ? customer.buildKey() : "");
                    groupingKeyValues.put("orderid", order.getId() + "");

                    remoteOrders.add(ro.deversoft.integrations.erp.api.domain.Order.builder()
                            .setSales(sales)
                            .setPayments(paymentList)
                            .setCustomer(customer)
                            .setLocalOrderId(order.getId())
                            .setOrderType(orderType)
                            .setGroupingKeyValues(groupingKeyValues)
                            .build());
                }
            });

            try
            {
                // Local orders are marked OK only when the push for the whole alias reports
                // success. A false result leaves statuses unchanged, and an IOException adds its
                // message to errors before the next alias is tried.
                boolean exported = soft1Logic.pushOrders(remoteErpAlias, remoteOrders, errors);
                if(exported)
                {
                    for(ro.deversoft.integrations.erp.api.domain.Order o : remoteOrders)
                    {
                        RestLogic.getInstance().setExportStatus(o.getLocalOrderId(), "OK");
                    }
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                errors.add(e.getMessage());
            }
        }
    }

    /**
     * Pushes one alias's customers and reports whether the export must stop. checkAndPushCustomers
     * fills addedCustomers and failedCustomers. Each added customer gets a CLIENT sync mapping
     * from its local id to the new external key, plus a note in errors asking the user to verify
     * and re-export. Returns true when anything was added or failed, or when the push threw
     * IOException; it returns false only when both sets are empty.
     */
    private boolean pushCustomers(String customerRemoteKeyAlias, Map<Integer, Customer> orderCustomers, List<String> errors)
    {
        Set<Customer> addedCustomers = new LinkedHashSet<>();
        Set<Customer> failedCustomers = new LinkedHashSet<>();

        try
        {
            soft1Logic.checkAndPushCustomers(customerRemoteKeyAlias, new LinkedHashSet<>(orderCustomers.values()), addedCustomers, failedCustomers);

            addedCustomers.stream().forEach(c -> {

                String remoteKey = c.getExternalKey();
                // Every Customer built by buildCustomer carries its local client id as text, which
                // this parse needs.
                int localKey = Integer.parseInt(c.getLocalReference());

                ProductSyncService productSyncService = ProductSyncService.getInstance();
                productSyncService.saveMapping("soft1ERP", ProductSyncResourceType.CLIENT, localKey,
                                        remoteKey, null, "Soft1.addCustomers");

                errors.add("Client adaugat (verificati in Soft1 si apoi re-exportati) " + c.toString());
            });

            failedCustomers.stream().forEach(c -> {

                errors.add("Client NE-adaugat ( fixati si apoi reincercati! ) " + c.toString());
            });
        }
        catch (IOException e)
        {
            Logger.logException(this, e);
            return true;
        }

        return failedCustomers.size() > 0
                || addedCustomers.size() > 0;
    }

    /**
     * Maps each collected product to a remote article, mapping by name where possible, and returns
     * false when any product stays unmapped. Each pass reloads the remote articles and finds local
     * products whose mappings point to none of the current remote codes. It saves a name-based
     * mapping when the upper-cased names match, and each product without a match adds a line to
     * errori. After a pass that mapped something, the user is asked to retry, and the next pass
     * checks again with the new mappings.
     */
    private boolean fixMissingProducts(List<String> errori, Component parentComp, Set<Integer> localProductIds)
    {
        int missingProducts = 0;
        boolean unchanged;

        do
        {
            // ramane true daca in aceasta trecere nu s-a mapat automat niciun produs
            unchanged = true;
            List<Article> remoteArticles = soft1Logic.getRemoteArticles();
            List<String> articleCodes = remoteArticles.stream()
                    .map(Article::getExternalCode)
                    .collect(Collectors.toList());

            // articol.nume => articol
            Function<Article, String> upperCaseName = c -> c.getProductName().toUpperCase();
            // Names are compared upper-cased, so "Espresso" matches "ESPRESSO"; when two remote
            // articles share a name, the first listed wins.
            Map<String, Article> remoteProductNames = remoteArticles.stream()
                    .collect(Collectors.toMap(upperCaseName, Function.identity(), (existing, replacement) -> existing));

            Set<Integer> localProductIdsInRemote = ProductSyncService.getInstance()
                    .getByRemoteKeys("soft1ERP", ProductSyncResourceType.PRODUCT, articleCodes)
                    .values().stream()
                    .map(ProductSyncBean::getLocalResource)
                    .collect(Collectors.toSet());
            // A product counts as known only when one of its mappings points to a code in the
            // current remote list, so a mapping to an article no longer listed makes it unknown
            // again.
            List<Integer> unknownLocalProductIds = localProductIds.stream()
                    .filter(id -> !localProductIdsInRemote.contains(id))
                    .collect(Collectors.toList());
            for(Integer localProductId : unknownLocalProductIds)
            {
                Product localProduct = ProductRepo.getInstance().getProduct(localProductId);
                String pName = localProduct.getName().toUpperCase();

                // check remoteArticle by name and auto sync
                Article remoteArticle = remoteProductNames.get(pName);
                if(remoteArticle != null)
                {
                    ProductSyncService.getInstance().saveMapping("soft1ERP", ProductSyncResourceType.PRODUCT, localProductId,
                                                    remoteArticle.getExternalCode(), remoteArticle.getUnitName(), "ERPSoft1.AutomappingByName");
                    unchanged = false;
                    // A product mapped here skips the missing count; the pass is marked as
                    // changed, so it repeats after confirmation.
                    continue;
                }

                missingProducts++;
                CategoryInfo orderItemCategory = (CategoryInfo)ResourceLocator.getInstance().get(ResourceKeys.CATEGORY, localProduct.getIdCategorie());
                UnitInfo orderItemUnit = (UnitInfo)ResourceLocator.getInstance().get(ResourceKeys.UNIT, orderItemCategory.unitId);

                double price = RestLogic.getInstance().getProductPrice(localProduct.getId());
                // Pipe-separated fields: unit, category, upper-cased name and formatted price.
                String msg = "Adauga in soft1 apoi retry"
                        + "|" + orderItemUnit.name
                        + "|" + orderItemCategory.name
                        + "|" + pName
                        + "|" + MoneyFormatter.format(price)
                        + "|";
                errori.add(msg);
            }

            // nu am rezolvat toate produsele ==> opresc export
            if(missingProducts > 0)
            {
                // Any unmapped product ends the check at once, before the user is asked to retry.
                return false;
            }

            // A declined retry returns false, which stops the export even though every product was
            // mapped in this pass.
            if(!unchanged && !DialogUtil.confirm(parentComp, "Cel putin un produs a fost alterat, reincercam ?",
                    DialogType.confirmare))
            {
                return false;
            }
        }
        while(!unchanged);

        // The loop exits only when unchanged is true, so this always returns true.
        return unchanged;
    }
}
