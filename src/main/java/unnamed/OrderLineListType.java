package unnamed;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import ro.ixsanix.restaurant.modules.erpsapbyrpss.export.ErpSapByRpssExportResultBean;

// the reply of the sales export: one result per order
final class OrderLineListType extends TypeToken<List<ErpSapByRpssExportResultBean>>
{
}
