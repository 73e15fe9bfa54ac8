#!/usr/bin/env python3
"""Stand-in for the freeway traffic API and its camera servers, for local runs and tests.

Usage: python3 stubs/traffic_api_server.py 8968   (listens on 127.0.0.1, port as the argument)

Every answer is computed from traffic_api_data.json beside this file and the request's
parameters. In that file each route has "id", "freeway" (false for expressways), "dir" (the
directionid of travel with rising mileposts: 3 southbound or 1 eastbound; the other way is dir+1),
"points" ([name, milepost in metres] in road order; consecutive points form the sections),
"speeds" ([forward, backward] km/h per section) and "cctv" ([mileage, maindirection, latitude,
longitude] per camera). A mileage may be a number or a string, as the real API gives both.
"incidents" rows are [freewayid, expresswayid, from_milepost, inc_name, directionid, minutes ago].

Paths:
  /api/getSectionTrafficData?action=road        speeds of every freeway section, both directions
  /api/getRoadInformation?action=roadinfo&freewayid=&expresswayid=&from_milepost=&end_milepost=
  /api/getRoadInformation?action=roadThbInfo&expresswayid=&from_milepost=&end_milepost=
  /api/getIncidentData                          incidents, times relative to now
  /abs2jpg/...                                  camera picture (a placeholder JPEG)
  /abs2mjpg/...                                 camera video, an endless MJPEG stream
"""
import itertools
import json
import os
import sys
import time
from datetime import datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "traffic_api_data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
ROUTES = {route["id"]: route for route in DATA["routes"]}
FRAMES = []
for name in ("frame1.jpg", "frame2.jpg", "frame3.jpg"):
    with open(os.path.join(HERE, name), "rb") as f:
        FRAMES.append(f.read())
BOUNDARY = "cctvframe"


def route_ids(route):
    """freewayid and expresswayid as the API writes them for this route."""
    return (route["id"], "0") if route["freeway"] else ("0", route["id"])


def road_rows(route, low=0, high=sys.maxsize):
    """Sections lying within [low, high]: forward rows from A to B, backward rows from B to A."""
    freeway_id, expressway_id = route_ids(route)
    rows = []
    points = route["points"]
    for (a, a_mile), (b, b_mile), speeds in zip(points, points[1:], route["speeds"]):
        if not (low <= int(a_mile) and int(b_mile) <= high):
            continue
        for direction, start, end, start_mile, end_mile, speed in (
                (route["dir"], a, b, a_mile, b_mile, speeds[0]),
                (route["dir"] + 1, b, a, b_mile, a_mile, speeds[1])):
            rows.append({"freewayid": freeway_id, "expresswayid": expressway_id, "directionid": direction,
                         "from_location": start, "end_location": end,
                         "display_start_mile": int(start_mile), "display_end_mile": int(end_mile),
                         "from_milepost": start_mile, "end_milepost": end_mile, "section_average_speed": speed})
    return rows


def cctv_rows(route, low, high):
    """Cameras with low <= mileage <= high, in road order."""
    freeway_id, expressway_id = route_ids(route)
    host = "https://cctvn.freeway.gov.tw" if route["freeway"] else "https://cctv.thb.gov.tw"
    rows = []
    for mile, direction, lat, lng in sorted(route["cctv"], key=lambda cam: int(cam[0])):
        if low <= int(mile) <= high:
            camera = "%s-%s-%06d" % (route["id"], "EWSN"[direction - 1], int(mile))
            rows.append({"freewayid": freeway_id, "expresswayid": expressway_id, "mileage": mile,
                         "maindirection": direction, "latitude": lat, "longitude": lng,
                         "iphone_videourl": host + "/abs2mjpg/bmjpg?camera=" + camera,
                         "gifurl": host + "/abs2jpg/bmjpg?camera=" + camera})
    return rows


def road_information(query):
    action = query.get("action")
    route_id = query.get("freewayid", "0")
    if action == "roadThbInfo" or route_id == "0":
        route_id = query.get("expresswayid", "0")
    route = ROUTES.get(route_id, {"id": route_id, "freeway": True, "points": [], "speeds": [], "cctv": []})
    low, high = int(query.get("from_milepost", "0")), int(query.get("end_milepost", "0"))
    if action == "roadinfo":
        return {"road": road_rows(route, low, high), "cctv": cctv_rows(route, low, high)}
    interchanges = [{"name": name, "mileage": mile} for name, mile in route["points"] if low <= int(mile) <= high]
    return {"interchange": interchanges, "cctv": cctv_rows(route, low, high)}


def incidents():
    now = datetime.now()
    return [{"freewayid": freeway_id, "expresswayid": expressway_id, "from_milepost": mile, "inc_name": name,
             "directionid": direction, "effectiveTime": (now - timedelta(minutes=ago)).strftime("%Y-%m-%d %H:%M:%S")}
            for freeway_id, expressway_id, mile, name, direction, ago in DATA["incidents"]]


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = {key: values[0] for key, values in parse_qs(url.query).items()}
        try:
            if url.path == "/api/getSectionTrafficData" and query.get("action") == "road":
                self.send_json([row for route in DATA["routes"] if route["freeway"] for row in road_rows(route)])
            elif url.path == "/api/getRoadInformation" and query.get("action") in ("roadinfo", "roadThbInfo"):
                self.send_json(road_information(query))
            elif url.path == "/api/getIncidentData":
                self.send_json(incidents())
            elif url.path.startswith("/abs2jpg/"):
                self.send_body("image/jpeg", FRAMES[0])
            elif url.path.startswith("/abs2mjpg/"):
                self.send_stream()
            else:
                self.send_error(404)
        except ValueError:
            self.send_error(400, "bad milepost")

    def send_json(self, response):
        self.send_body("application/json; charset=utf-8", json.dumps({"response": response}, ensure_ascii=False).encode("utf-8"))

    def send_body(self, content_type, body):
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def send_stream(self):
        """Cycles the frames about three times a second until the client goes away."""
        self.send_response(200)
        self.send_header("Content-Type", "multipart/x-mixed-replace; boundary=" + BOUNDARY)
        self.send_header("Cache-Control", "no-cache")
        self.end_headers()
        try:
            for frame in itertools.cycle(FRAMES):
                head = "--%s\r\nContent-Type: image/jpeg\r\nContent-Length: %d\r\n\r\n" % (BOUNDARY, len(frame))
                self.wfile.write(head.encode("ascii") + frame + b"\r\n")
                self.wfile.flush()
                time.sleep(0.3)
        except ConnectionError:
            pass


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8968), Handler)
    server.serve_forever()
