/*
 * Every 30 seconds, collects order events newer than the last processed mark and builds export
 * batches from their order ids, one map per alias keyed by VAT class. It then sends each non-empty
 * batch through that alias's configured chain of HTTP calls. Headers from earlier calls in the
 * chain can feed later calls, and POST replies set each order's export status. The processed mark
 * moves to the newest event time only when every non-empty batch finished its chain and at least
 * one batch had orders, so a failed cycle reads the same events again next time.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.andreinc.aleph.AlephFormatter;

import ro.ixsanix.restaurant.base.globalevents.GlobalEventFilters;
import ro.ixsanix.restaurant.base.globalevents.GlobalEventResultItem;
import ro.ixsanix.restaurant.base.globalevents.GlobalEventTopicEnum;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.erpsapbyrpss.Configs;
import ro.ixsanix.restaurant.modules.erpsapbyrpss.export.ErpSapByRpssExportBatch;
import ro.ixsanix.restaurant.modules.erpsapbyrpss.export.ErpSapByRpssExportResultBean;
import ro.deversoft.utils.noarch.Formatters;
import ro.deversoft.utils.noarch.Logger;
import ro.deversoft.utils.noarch.Validators;
import ro.deversoft.utils.noarch.url.UrlChainedCall;
import ro.deversoft.utils.noarch.url.UrlConfig;

final class SalesExportWorker extends Thread
{
    /**
     * Source of the settings (store, URL chains and VAT values per alias) and of buildBatches.
     */
    private SalesExporter exporter;
    
    SalesExportWorker(SalesExporter salesExporter)
    {
        this.exporter = salesExporter;
    }

    @Override
    public final void run()
    {
    	while(true)
		{
			try
			{
				// The pause comes before the work, so the first export runs 30 seconds after
				// start; an interrupt only shortens that wait.
				try
				{
					// imi astept timp dupa fiecare ciclu
					Thread.sleep(30000);
				}
				catch (InterruptedException ignored){}
				
				// map alias -> batch (clase de vat posibile -> batch)
    			final HashMap<String, Timestamp> holder = new HashMap<>();
				// Kept in a map so the lambda below can update it. It starts at
				// DateUtils.initialTimestamp() and ends as the latest createAt among the fetched
				// events, or stays at the start value when there are none.
				holder.put("max", DateUtils.initialTimestamp());
				final Map<String, Map<String, ErpSapByRpssExportBatch>> batchesByAlias = Collections.synchronizedMap(new LinkedHashMap<>());
				final GlobalEventStore globalEventStore = GlobalEventStore.getInstance();
				
				final GlobalEventTopicEnum topic = GlobalEventTopicEnum.ORDER;
				QueryRunner.runQuery(() -> {
					
					List<GlobalEventResultItem> events = globalEventStore.getEventsSince(topic, globalEventStore.getLastProcessed(topic));
					// Events without filters are dropped, and the set removes repeats, so an order
					// with several events appears once in the id list given to buildBatches.
					Set<String> orderIds = events.stream().map(GlobalEventResultItem::getFilters)
													.filter(gef -> gef != null)
													.map(GlobalEventFilters::getOrderid)
													.collect(Collectors.toSet());
					
					// cel mai recent eveniment
					events.stream()
							.forEach(bean -> {
								Timestamp createAt = bean.getCreateAt();
								Timestamp previous = holder.get("max");
								// Keeps the later stamp: with max at T0 and an event at a later
								// T1, max becomes T1; an event earlier than T0 leaves T0.
								if(createAt.after(previous))
								{
									previous = createAt;
								}
								holder.put("max", previous);
							});
					
					// Every alias with a configured URL chain gets a batch map built from the same
					// order id list and its own possible VAT values.
					for(String aliasPos : exporter.settings.getExportSalesUrlsPerAlias().keySet())
					{
						List<Integer> possibleVatValues = exporter.settings.getPossibleVatValuesPerAlias().get(aliasPos);
						Map<String, ErpSapByRpssExportBatch> batchPerVat = exporter.buildBatches(aliasPos, new ArrayList<>(orderIds), exporter.settings.getStore(), possibleVatValues);
						batchesByAlias.put(aliasPos, batchPerVat);
					}
				});
				
				// send the records
				boolean good = false;
				Set<String> incompleteSalesAliases = new HashSet<>();
				for(String aliasPos : batchesByAlias.keySet())
				{
					if(exportAliasBatches(batchesByAlias, incompleteSalesAliases, aliasPos, exporter.settings.getStore()))
					{
						good = true;
					}
				}
				
				// The mark is saved only when no combination failed and at least one batch was
				// sent; if every batch was empty, the mark stays and the same events are fetched
				// next cycle.
				if(incompleteSalesAliases.size() == 0)
				{
					if(good)
					{
						QueryRunner.runUpdate(() -> globalEventStore.setLastProcessed(topic, holder.get("max")));
					}
				}
				else
				{
					Logger.logWarning(this, "Nu am putut exporta sales pt alias_pos [] : " + incompleteSalesAliases);
				}
			}
			catch(Throwable t)
			{
				// Any throwable is logged and the loop goes on, so the thread keeps cycling after
				// a failed cycle.
				Logger.logError(this, t);
			}
		}
    }
	
	/**
	 * Runs the URL chain for each VAT-class batch of one alias that holds orders. Returns true if
	 * at least one such batch existed, whether or not it was exported. The key alias_vatClass
	 * (alias "pos1" with class "9" gives "pos1_9") stays in incompleteSalesAliases when its chain
	 * throws IOException. Other exceptions leave this method and reach the catch in run.
	 */
	private boolean exportAliasBatches(Map<String, Map<String, ErpSapByRpssExportBatch>> batchesByAlias, Set<String> incompleteSalesAliases, String aliasPos, String shopId)
	{
		boolean good = false;
		
		Map<String, ErpSapByRpssExportBatch> batchPerVatClass = batchesByAlias.get(aliasPos);
		for(String vatClass : batchPerVatClass.keySet())
		{
			ErpSapByRpssExportBatch batch = batchPerVatClass.get(vatClass);
			if(batch.getOrders().size() > 0)
			{
				good = true;
				String aliasPosVatClassKey = aliasPos + "_" + vatClass;

				// ma ocup de export per alias+pos+vat_class
				{
					// memorez cheia de export pentru a sti ca lipseste un export PER COMBINATIE ( alias_pos )
					incompleteSalesAliases.add(aliasPosVatClassKey);
					
					batch.setSessionId(UUID.randomUUID());
					
					// asta scoate ceva json urat
					Logger.logDebugVerbose(this, "BATCH : " + MoneyFormatter.toJson(batch, Configs.gsonDateFormat));
					
					try
					{
						Map<String, Map<String, String>> postUrlHeaders = new HashMap<>();
						Map<String, Map<String, String>> getUrlHeaders = new HashMap<>();

						// Steps run in list order, and a step can only borrow headers from steps
						// that ran before it, because the header maps fill as the chain advances.
						UrlChainedCall urlChainedCall = exporter.settings.getExportSalesUrlsPerAlias().get(aliasPos);
						for(UrlConfig urlConfig : urlChainedCall.getCallChain())
						{
							String salesUrl = urlConfig.getUrl();
							
							salesUrl = AlephFormatter
									.str(salesUrl)
									.arg("store", shopId)
									.fmt();

							Map<String, String> headers = urlConfig.getRequestHeaders();
							Map<String, String> reqHeaders = new HashMap<>();
							// The configured headers are copied, so merging and rewriting don't
							// change the map returned by getRequestHeaders. The same copy is
							// stored under the step's name, so those later changes are also seen
							// by steps that borrow from it.
							reqHeaders.putAll(headers);
							postUrlHeaders.put(urlConfig.getName(), reqHeaders);

							// reuse data from prev GET
							String useHeadersFrom = urlConfig.getUseHeadersFrom();
							if(Validators.correctString(useHeadersFrom))
							{
								// The named step's request headers are merged first and its
								// response headers second, so a response header overrides a
								// request header, or a configured one, of the same name.
								Map<String, String> requestHeadersFrom = postUrlHeaders.get(useHeadersFrom);
								if(requestHeadersFrom != null)
								{
									reqHeaders.putAll(requestHeadersFrom);
								}
								Map<String, String> responseHeadersFrom = getUrlHeaders.get(useHeadersFrom);
								if(responseHeadersFrom != null)
								{
									reqHeaders.putAll(responseHeadersFrom);
								}
							}

							switch(urlConfig.getMethod())
							{
								case POST:
									Map<String, String> headersRewriteRules = urlConfig.getHeadersRewriteRules();
									// A rule with a target copies the source header's value under
									// the target name and keeps the source. A null target deletes
									// the source header. Example: {X-Token -> Authorization} sends
									// both headers with equal values.
									for(String fromHeader : headersRewriteRules.keySet())
									{
										String toHeader = headersRewriteRules.get(fromHeader);
										if(toHeader != null)
										{
											// pune in toHeader headerul sursa
											String fromValue = reqHeaders.get(fromHeader);
											reqHeaders.put(toHeader, fromValue);
										}
										else
										{
											// scot headerul sursa
											reqHeaders.remove(fromHeader);
										}
									}
									StringBuffer salesReqData = new StringBuffer();
									// The reply body is written into salesReqData, with timeout
									// value 300000, and is parsed below as a list of per-order
									// results.
									HttpHelper.postJson(batch, salesUrl, Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.toPattern(), reqHeaders, salesReqData, 300 * 1000L);

									// ce se intoarce
									Type listType = new OrderLineListType().getType();
									List<ErpSapByRpssExportResultBean> results = JsonUtils.fromJson(salesReqData.toString(), listType);
									// si linie cu linie
									for(ErpSapByRpssExportResultBean result : results)
									{
										// Each result's deverorderid must parse as an int. OK
										// marks the local order "OK", FAIL stores the returned
										// message as its status, and any other status changes
										// nothing.
										switch(result.getStatus())
										{
											case OK:
												RestLogic.getInstance().setExportStatus(Integer.parseInt(result.getDeverorderid()), "OK");
												break;
											case FAIL:
												RestLogic.getInstance().setExportStatus(Integer.parseInt(result.getDeverorderid()), result.getMessage());
												break;
											default:
												break;
										}
									}
									break;
								case GET:
								case HEAD:
									HashMap<String, String> map = new HashMap<>();
									// The response headers land in map and are stored under the
									// step's name for later steps that name it in useHeadersFrom.
									HttpHelper.request(salesUrl, reqHeaders, map, urlConfig.getMethod().name());
									getUrlHeaders.put(urlConfig.getName(), map);
									break;
							}
						}

						// Reached only after every step of the chain ran without IOException,
						// which marks this combination as exported.
						incompleteSalesAliases.remove(aliasPosVatClassKey);
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		
		return good;
	}
}
