/*
 * Turns a response body into a location record that callers read through getLocation. The
 * constructor decodes the body bytes, then picks one of two mapping paths by platform name. Each
 * path copies position, address, POI, floor, semantics and control fields into a new record and
 * stamps it with the service locator's UTC time. The record stays null when the body is empty,
 * when decoding or mapping throws, or when the response does not report success. Both paths can
 * also overwrite the shared FenceCache.fenceData.
 */
package unnamed;

import com.amap.api.col._3sl.a0;
import com.amap.api.col._3sl.e0;
import com.amap.api.col._3sl.g1;
import com.amap.api.col._3sl.w;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.autonavi.aps.protocol.aps.common.enums.Status;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Semantics;

import java.util.List;

public class LocationResponseParser {
    public AmapLocationNetwork location;

    public LocationResponseParser(ResponseWrapper responseProto) {
        try {
            // decodeBody gets the wrapper's own body and true; a null or empty result is only
            // logged.
            byte[] bytes = responseProto.decodeBody(responseProto.body, true);
            if (bytes == null || bytes.length <= 0) {
                Logger.warn("LocationResponseV59", "response is null");
            } else if (DeviceUtils.getPlatform().equals("WANXIANG")) {
                location = fromProtoV59(a0.A(bytes));
            } else {
                location = fromResponseModel(ApsResponseDecoder.getInstance().decode(bytes));
            }
        } catch (Exception e) {
            Logger.errorWithCause("LocationResponseV59", "Failed to parse PB response", e);
        }

    }

    public static AmapLocationNetwork fromProtoV59(a0 responseProto) {
        AmapLocationNetwork location = null;
        int i = responseProto.E();
        // Any value of E() other than 1 logs and yields null, so no partial record is returned.
        if (i != 1) {
            Logger.error("LocationResponseV59", "Failed to code" + responseProto.E());
            location = null;
        } else {
            location = new AmapLocationNetwork();
            w elementVO = responseProto.D();
            // Each sub-object is optional; a missing one leaves its fields unset by this method.
            if (null != elementVO) {
                location.setRetype(String.valueOf(elementVO.H()));
                location.setRdesc(String.valueOf(elementVO.F()));
                location.setResubtype(String.valueOf(elementVO.G()));
                location.setCoord(String.valueOf(elementVO.C()));
                location.setScenarioConfidence(elementVO.B());
                com.amap.api.col._3sl.md fenceList = elementVO.I();
                // The fence list is converted with g() and written to the shared cache only when
                // it has entries, so an empty list keeps the previous fence data.
                if (fenceList != null && fenceList.size() != 0) {
                    FenceCache.fenceData = fenceList.g();
                }

                if (!StringUtils.isEmpty(elementVO.E())) {
                    location.setMainCell(elementVO.E());
                }
            }
            // Only the first entry is read, and only when I() is above 0.
            if (responseProto.I() > 0) {
                com.amap.api.col._3sl.p0 locationVO = responseProto.B(0);

                try {
                    // Coordinates are divided by 1E06, so 120000000 becomes 120.0; speed is
                    // divided by 100 and then by 3.6, so 3600 becomes 10.0.
                    location.setLongitude(locationVO.E() / 1E06);
                    location.setLatitude(locationVO.D() / 1E06);
                    location.setAccuracy(locationVO.F());
                    location.setSpeed(locationVO.G() / 100.0F / 3.6F);
                    location.setBearing(locationVO.C());
                    location.setAltitude(locationVO.B());
                } catch (Exception e) {
                    Logger.warnWithCause("LocationResponseV59", "Parse location error", e);
                    location.setAccuracy(3891.0F);
                    location.setError(true);
                }
            }

            com.amap.api.col._3sl.a1 addressVO = responseProto.J();
            if (null != addressVO) {
                location.setAdcode(addressVO.F());
                location.setCitycode(addressVO.H());
                location.setCountry(addressVO.J());
                location.setProvince(addressVO.O());
                location.setCity(addressVO.I());
                location.setDistrict(addressVO.L());
                location.setRoad(addressVO.A());
                location.setStreet(addressVO.B());
                location.setNumber(addressVO.C());
                location.setAoiname(addressVO.G());
                location.setDesc(addressVO.M());
                // Only the first entry of the address list supplies the POI name.
                int size = addressVO.N();
                if (size > 0) {
                    location.setPoiname(addressVO.D(0).B());
                }
            }

            com.amap.api.col._3sl.k0 poiVO = responseProto.H();
            if (null != poiVO) {
                if (!StringUtils.isEmpty(poiVO.D())) {
                    location.setPoiid(poiVO.D());
                }

                if (!StringUtils.isEmpty(poiVO.C())) {
                    try {
                        // Every F is removed before parsing, so 3F gives 3 while B1 fails; an
                        // unparsable floor is logged and left unset.
                        location.setFloor(Integer.parseInt(poiVO.C().replace("F", "")));
                    } catch (NumberFormatException ex) {
                        Logger.debug("LocationResponseV59", "Invalid floor: " + ex);
                    }
                }
            }

            e0 rspControlVO = responseProto.F();
            if (null != rspControlVO) {
                // When present, this replaces the coord set from the element above: D() true gives
                // 0 and false gives 1.
                location.setCoord(rspControlVO.D() ? "0" : "1");
                if (!StringUtils.isEmpty(rspControlVO.B())) {
                    location.setControlType(rspControlVO.B());
                }
            }

            List<g1> semanticsVOList = responseProto.K();
            if (semanticsVOList != null && !semanticsVOList.isEmpty()) {
                String semantics = ProtoSemanticsJsonUtil.toJsonArray(semanticsVOList);
                if (!StringUtils.isEmpty(semantics)) {
                    location.setSemantics(semantics);
                }
            }

            com.amap.api.col._3sl.md parkInfo = responseProto.G();
            if (null != parkInfo && parkInfo.size() != 0) {
                // Stores the converted bytes under parkInfo only when the list has entries.
                location.putOptAttr("parkInfo", responseProto.G().g());
            }

            // Both the UTC time and a server error of 0 are set only on the success path.
            location.setLocationUtcTime(ServiceLocator.getInstance().getUtcTime());
            location.setServerError(0);
        }

        return location;
    }

    public static AmapLocationNetwork fromResponseModel(com.autonavi.aps.protocol.aps.response.model.a.a_2 responseModel) {
        AmapLocationNetwork location = null;
        // A null model or any status other than SUCCESS yields null.
        if (responseModel != null && responseModel.a() == Status.SUCCESS) {
            location = new AmapLocationNetwork();
            if (responseModel.b() != null) {
                location.setRetype("" + responseModel.b().d());
            }

            // An empty retype is only logged; the record is still built.
            if (StringUtils.isEmpty(location.getRetype())) {
                Logger.warn("LocationResponseV59", "get retype is null:" + StringUtils.describe(location));
            }

            if (responseModel.b() != null) {
                location.setRdesc("" + responseModel.b().c());
            }

            com.autonavi.aps.protocol.aps.response.model.vo.fields.c locationDescription = responseModel.f();
            // Each address field is copied only when non-empty and otherwise left unset.
            if (locationDescription != null) {
                if (!StringUtils.isEmpty(locationDescription.b())) {
                    location.setAdcode(locationDescription.b());
                }

                if (!StringUtils.isEmpty(locationDescription.e())) {
                    location.setCitycode(locationDescription.e());
                }

                if (!StringUtils.isEmpty(locationDescription.a())) {
                    location.setCountry(locationDescription.a());
                }

                if (!StringUtils.isEmpty(locationDescription.f())) {
                    location.setProvince(locationDescription.f());
                }

                if (!StringUtils.isEmpty(locationDescription.c())) {
                    location.setCity(locationDescription.c());
                }

                if (!StringUtils.isEmpty(locationDescription.d())) {
                    location.setDistrict(locationDescription.d());
                }

                if (locationDescription.h() != null && !StringUtils.isEmpty(locationDescription.h().a())) {
                    location.setRoad(locationDescription.h().a());
                }

                if (!StringUtils.isEmpty(locationDescription.k())) {
                    location.setStreet(locationDescription.k());
                }

                if (!StringUtils.isEmpty(locationDescription.j())) {
                    location.setNumber(locationDescription.j());
                }

                if (!StringUtils.isEmpty(locationDescription.l())) {
                    location.setAoiname(locationDescription.l());
                }

                if (locationDescription.i() != null && locationDescription.i().size() > 0) {
                    // Only the first entry supplies the POI name.
                    if (!StringUtils.isEmpty(((com.autonavi.aps.protocol.aps.response.model.vo.fields.a_2) responseModel.f().i().get(0)).a())) {
                        location.setPoiname(((com.autonavi.aps.protocol.aps.response.model.vo.fields.a_2) responseModel.f().i().get(0)).a());
                    }
                }

                if (!StringUtils.isEmpty(locationDescription.g())) {
                    location.setDesc(locationDescription.g());
                }
            }

            if (responseModel.g() != null && responseModel.g().size() > 0) {
                // Accuracy, longitude and latitude each get their own try, so one failing value is
                // replaced (3891.0 for accuracy, -9999999.0 for a coordinate) and flagged without
                // losing the others.
                try {
                    location.setAccuracy(((com.autonavi.aps.protocol.aps.response.model.vo.fields.b) responseModel.g().get(0)).c());
                } catch (Exception e) {
                    location.setAccuracy(3891.0F);
                    location.setError(true);
                }

                try {
                    location.setLongitude(((com.autonavi.aps.protocol.aps.response.model.vo.fields.b) responseModel.g().get(0)).b());
                } catch (Exception e) {
                    location.setLongitude(-9999999.0D);
                    location.setError(true);
                }

                try {
                    location.setLatitude(((com.autonavi.aps.protocol.aps.response.model.vo.fields.b) responseModel.g().get(0)).a());
                } catch (Exception e) {
                    location.setLatitude(-9999999.0D);
                    location.setError(true);
                }
            }

            if (!StringUtils.isEmpty(responseModel.j())) {
                location.setPoiid(responseModel.j());
            }

            if (!StringUtils.isEmpty(responseModel.h())) {
                try {
                    // Same floor rule as the other path, so 2F gives 2; a parse failure goes to
                    // Logger.logException and the floor stays unset.
                    location.setFloor(Integer.parseInt(responseModel.h().replace("F", "")));
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }

            // Here any non-null fence value replaces the shared cache, with no size check.
            if (responseModel.d() != null) {
                FenceCache.fenceData = responseModel.d();
            }

            if (!StringUtils.isEmpty(responseModel.i())) {
                location.setMainCell(responseModel.i());
            }

            byte[] parkInfo = responseModel.o();
            if (parkInfo != null) {
                location.putOptAttr("parkInfo", parkInfo);
            }

            List<Semantics> semantics = responseModel.n();
            if (semantics != null) {
                String str = SemanticsJsonUtil.toJsonArray(semantics);
                if (!StringUtils.isEmpty(str)) {
                    location.setSemantics(str);
                }
            }

            // Unlike the optional fields above, coord, server error, confidence and subtype are
            // always set: e() true gives coord 0, and c() true gives server error 1.
            location.setCoord(responseModel.e() ? "0" : "1");
            location.setServerError(responseModel.c() ? 1 : 0);
            location.setScenarioConfidence(responseModel.l());
            location.setResubtype("" + responseModel.m());
            if (responseModel.k() != null) {
                location.setControlType(responseModel.k());
            }

            location.setLocationUtcTime(ServiceLocator.getInstance().getUtcTime());
        }

        return location;
    }

    public AmapLocationNetwork getLocation() {
        return this.location;
    }
}
