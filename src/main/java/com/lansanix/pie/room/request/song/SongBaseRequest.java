/*
 * An empty subclass that adds nothing to PieBaseRequest; none of the song requests here extend it.
 */
package com.lansanix.pie.room.request.song;

import com.lansanix.pie.requests.PieBaseRequest;

public class SongBaseRequest extends PieBaseRequest {


}
