package api

import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.ExposureLogBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The exposure-log endpoint of the AI log host (AiLogRepo.postExposureLog).
 */
interface ExposureLogService {

    @POST("log/exposure")
    suspend fun sendExposureLog(
        @Body data: ExposureLogBody
    ): AiResponse<String>
}
