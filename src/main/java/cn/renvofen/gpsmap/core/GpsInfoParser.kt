/*
 * Maps a playback position onto a GPS track and reports the matching point to a Callback about
 * once a second. A track is installed by loadFile, which parses it on the IO dispatcher, or by
 * loadModels; both run in a coroutine in the given scope, then report onModelsChanged and call
 * start when auto is set. start reports the points already passed, then replaces any running
 * polling job with a loop over updateCurrentPosition, and stop cancels that loop. The point index
 * is always size * position / duration.
 */
package cn.renvofen.gpsmap.core

import com.solnevo.camera.gpsparser.GPSParser
import com.solnevo.camera.gpsparser.GpsInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/*
   Replays a GPS track, loaded from a file or a list, against the
   playback position reported by the callback.
*/

class GpsInfoParser(private val scope: CoroutineScope, private val callback: Callback){

    interface Callback {
        fun getDuration():Long
        fun getPosition():Long
        fun onGpsLoaded(list:List<GpsInfo>)
        fun onSpeedChanged(speed: Int)//km/h
        fun onModelsChanged(parser: GpsInfoParser,list:List<GpsInfo>)
        fun onLocationUpdated(model: GpsInfo,passedInfos:List<GpsInfo>)
    }

    var gpsModels: List<GpsInfo> = emptyList()
        private set
    var hasGpsPoints = false

    private var job: Job?=null

    /**
     * Collects the non-empty points before the proportional index, e.g. 600 points at position
     * 30000 of duration 60000 gives count 300, so indices 0 to 299 are scanned.
     */
    fun getPassedInfos():List<GpsInfo>{
        val list = ArrayList<GpsInfo>()
        val count = (gpsModels.size * ( 1.0f*callback.getPosition()/callback.getDuration() )).toInt()
        for (i in 0 until count){
            val info = gpsModels[i]
            if(!info.isEmpty){
                list.add(info)
            }
        }
        return list
    }

    fun loadFile(file: String, auto: Boolean = false) {
        scope.launch {
            gpsModels = withContext(Dispatchers.IO) { GPSParser.parse(file) }
            callback.onModelsChanged(this@GpsInfoParser, gpsModels)
            if (auto) {
                start()
            }
        }
    }

    fun loadModels(list: List<GpsInfo>, auto: Boolean = false) {
        scope.launch {
            gpsModels = list
            callback.onModelsChanged(this@GpsInfoParser, list)
            if (auto) {
                start()
            }
        }
    }

    private fun updateCurrentPosition() {

        if(gpsModels.isEmpty()){ return }

        val count = (gpsModels.size * ( 1.0f*callback.getPosition()/callback.getDuration() )).toInt()
        // getOrNull ends the update when the index lands at or past the end, e.g. 600 points at
        // position equal to duration gives index 600.
        val info = gpsModels.getOrNull(count)?:return

        // 1.852 converts knots to km/h and negatives clamp to zero, e.g. 10.0 gives 18.52,
        // reported as 18.
        callback.onSpeedChanged((info.speed * 1.852).coerceAtLeast(0.0).toInt())
        println("===info:$info")
        // A point with a zero coordinate still updates speed but is not sent as a location;
        // polling updates pass an empty history.
        if(info.longitude==0.0){ return }
        if(info.latitude==0.0){ return }
        callback.onLocationUpdated(info, emptyList())
    }

    fun start() {
        if (gpsModels.isEmpty()) {
            return
        }
        val passedInfos = getPassedInfos()
        // Records whether any non-empty point lay behind the playback position when start ran.
        hasGpsPoints = passedInfos.isNotEmpty()
        if(passedInfos.isEmpty()){
            callback.onGpsLoaded(emptyList())
        }else{
            val info = passedInfos.last()
            if(info.longitude!=0.0 && info.latitude!=0.0){
                callback.onLocationUpdated(info, passedInfos)
            }
        }
        // Cancelling the old job first keeps repeated start calls from running two polling loops
        // at once.
        job?.cancel()
        job = scope.launch {
            while (true){
                updateCurrentPosition()
                delay(1000L)
            }
        }
    }

    fun stop() {
        job?.cancel()
    }

}
