#!/usr/bin/env python3
"""Stands in for the school platform's HTTP API that the app calls (the URLs of HttpConstants, hosts
from UrlStateUtils): serves the environment in data.json on loopback, TLS where its URLs are https,
routing by Host header and path. State lives in memory; a restart resets it. What no server would show
a user (the SMS text, the captcha answer) goes to the log: $SERVER_WORK/server.log (default
target/server/server.log). Answers are {"code": "200", "message": <payload>} or {"code": <error>,
"message": <text>}; the error codes are the app's own: 2101 wrong or used SMS code, 2103 SMS not sent
(message shown as is), 2440 one-key number not verified (message carries the wait), 2441 phone already
bound to another WeChat; otherwise 400 bad input, 401 token, 403 not the caller's, 404 unknown."""
import base64, datetime, hashlib, json, os, random, secrets, ssl, struct, subprocess, threading, time, traceback, zlib
from email.parser import BytesParser
from email.policy import HTTP
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
WORK = os.path.abspath(os.environ.get("SERVER_WORK") or os.path.join(HERE, "..", "..", "target", "server"))
DATA = json.load(open(os.path.join(HERE, "data.json"), encoding="utf-8"))
ENV = {role: urlsplit(url) for role, url in DATA["environment"].items() if role != "tag"}
ACCOUNTS = {a["loginAcctId"]: a for a in DATA["accounts"]}
SCHOOLS = {s["orgId"]: s for s in DATA["schools"]}
DEVICES = {str(d["deviceId"]): d for d in DATA["devices"]}
WECHAT = {a["wechatOpenId"]: a["loginAcctId"] for a in DATA["accounts"] if a.get("wechatOpenId")}
TOKEN_TTL, CREDENTIAL_TTL, CODE_TTL, ONE_KEY_WAIT = 7200, 30 * 86400, 300, 60
STATE, LOG_LOCK = threading.Lock(), threading.Lock()
captchas, codes, credentials, thirds, tokens, refreshes, resets, uploads, files, views, pushes = ({} for _ in range(11))


class Fail(Exception):
    def __init__(self, code, text):
        super().__init__(text)
        self.code, self.text = code, text


class Raw:
    def __init__(self, ctype, data):
        self.ctype, self.data = ctype, data


def log(line):
    line = time.strftime("%Y-%m-%d %H:%M:%S ") + line
    with LOG_LOCK:
        with open(os.path.join(WORK, "server.log"), "a", encoding="utf-8") as f:
            f.write(line + "\n")
        print(line, flush=True)


def base(role):
    return DATA["environment"][role]


def new_id():
    return secrets.token_hex(16)


def live(store, key):
    """The entry under key if it has not expired, else None (and it is dropped)."""
    entry = store.get(key or "")
    if entry is not None and entry["exp"] < time.time():
        store.pop(key)
        return None
    return entry


def by_phone(phone):
    return next((a for a in ACCOUNTS.values() if a["phone"] == (phone or "").strip()), None)


def auth(req):
    session = live(tokens, req.headers.get("token"))
    if session is None:
        raise Fail("401", "登录已失效，请重新登录")
    return session


# ---- captcha image: four digits drawn into a grayscale PNG ----
FONT = {"0": "01110100011001110101110011000101110", "1": "00100011000010000100001000010001110",
        "2": "01110100010000100010001000100011111", "3": "11110000010000101110000010000111110",
        "4": "00010001100101010010111110001000010", "5": "11111100001111000001000011000101110",
        "6": "00110010001000011110100011000101110", "7": "11111000010001000100010000100001000",
        "8": "01110100011000101110100011000101110", "9": "01110100011000101111000010001001100"}


def captcha_png(answer):
    width, height, scale = 100, 40, 3
    pixels = [[235] * width for _ in range(height)]
    for i, digit in enumerate(answer):
        x0, y0 = 8 + i * 23 + random.randint(-2, 2), 8 + random.randint(-3, 3)
        for index, bit in enumerate(FONT[digit]):
            if bit == "1":
                for dy in range(scale):
                    for dx in range(scale):
                        pixels[y0 + index // 5 * scale + dy][x0 + index % 5 * scale + dx] = 40
    for _ in range(200):
        pixels[random.randrange(height)][random.randrange(width)] = random.randint(60, 200)
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    raw = b"".join(b"\0" + bytes(row) for row in pixels)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 0, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def captcha_image(req):
    credential, answer = new_id(), "".join(random.choice("0123456789") for _ in range(4))
    captchas[credential] = {"answer": answer, "exp": time.time() + CODE_TTL}
    log(f"captcha {credential}: {answer}")
    return {"imageBase64": base64.b64encode(captcha_png(answer)).decode(), "credential": credential}


# ---- SMS codes ----
def send_code(req):
    params = req.params
    if params.get("type") not in ("login", "reset", "bindUser"):
        raise Fail("400", "验证码类型错误")
    if by_phone(params.get("phone")) is None:
        raise Fail("2103", "该手机号未注册")
    length = min(max(int(params.get("codeLength") or 4), 4), 8)
    code, code_token = "".join(random.choice("0123456789") for _ in range(length)), new_id()
    codes[code_token] = {"phone": params["phone"].strip(), "type": params["type"], "code": code, "tries": 0, "exp": time.time() + CODE_TTL}
    log(f"SMS to {params['phone'].strip()} [{params['type']}]: {code}")
    return code_token


def send_code_plus(req):
    captcha = live(captchas, req.params.get("credential"))
    captchas.pop(req.params.get("credential") or "", None)
    if captcha is None or captcha["answer"] != (req.params.get("code") or "").strip():
        raise Fail("2103", "图形验证码错误")
    return send_code(req)


def check_code(code_token, code, kind):
    """The phone the code was sent to; a code passes once, and five wrong tries void it."""
    sent = live(codes, code_token)
    if sent is None or sent["type"] != kind:
        raise Fail("2101", "验证码已失效，请重新获取")
    if sent["code"] != (code or "").strip():
        sent["tries"] += 1
        if sent["tries"] >= 5:
            codes.pop(code_token)
        raise Fail("2101", "验证码错误")
    codes.pop(code_token)
    return sent["phone"]


# ---- logins ----
def user_bean(account, user):
    return {"loginAcctId": account["loginAcctId"], "userId": user["userId"], "id": user["userId"], "orgId": user["orgId"],
            "orgName": SCHOOLS[user["orgId"]]["orgName"], "orgType": user["orgType"], "userType": user["userType"],
            "name": user["name"], "userName": user["name"], "userSts": 1, "extra": {"hasFollowedZtxyMp": user.get("hasFollowedZtxyMp", 0)}}


def user_info(account):
    """UserInfoBean: the account, its users and a loginCredential for login/extend."""
    credential = new_id()
    credentials[credential] = {"acct": account["loginAcctId"], "exp": time.time() + CREDENTIAL_TTL}
    phone = account["phone"]
    return {"account": {"loginAcctId": account["loginAcctId"], "acctCode": account["acctCode"], "phoneNo": phone,
                        "secPhoneNo": phone[:3] + "****" + phone[-4:], "areaCode": "86", "nickName": account["nickName"]},
            "userId": account["users"][0]["userId"] if account["users"] else None, "loginCredential": credential,
            "users": [user_bean(account, user) for user in account["users"]]}


def login_code(req):
    return user_info(by_phone(check_code(req.params.get("credential"), req.params.get("code"), req.params.get("type") or "login")))


def login_password(account, password):
    found = next((a for a in ACCOUNTS.values() if account and account.strip() in (a["phone"], a["acctCode"])), None)
    if found is None or found["password"] != password:
        raise Fail("400", "账号或密码错误")
    return user_info(found)


def carrier_phone(token, op_token, operator):
    row = next((c for c in DATA["carrier"] if (c["token"], c["opToken"], c["operator"]) == (token, op_token, operator)), None)
    if row is None:
        raise Fail("2440", f"一键登录失败：本机号码校验未通过，请{ONE_KEY_WAIT}秒后重试；")
    return row["phone"]


def registered(phone):
    account = by_phone(phone)
    if account is None:
        raise Fail("400", "该手机号未注册")
    return account


def login_mob(req):
    params = req.params
    log(f"one-key login: custom phone '{params.get('phone', '')}', identity '{params.get('identity', '')}'")
    return user_info(registered(carrier_phone(params.get("token"), params.get("opToken"), params.get("operator"))))


def login_wechat(req):
    open_id = req.params.get("openId")
    if not open_id:
        raise Fail("400", "缺少openId")
    if open_id in WECHAT:
        return user_info(ACCOUNTS[WECHAT[open_id]])
    credential = new_id()
    thirds[credential] = {"openId": open_id, "username": req.params.get("username", ""), "exp": time.time() + CODE_TTL * 6}
    return {"account": None, "userId": None, "loginCredential": credential, "users": None}


def issue_tokens(acct_id, user_id):
    token, refresh = new_id(), new_id()
    tokens[token] = {"acct": acct_id, "user": user_id, "refresh": refresh, "exp": time.time() + TOKEN_TTL}
    refreshes[refresh] = {"token": token, "acct": acct_id, "user": user_id, "exp": time.time() + CREDENTIAL_TTL}
    account = ACCOUNTS[acct_id]
    extra = dict(user_bean(account, next(u for u in account["users"] if u["userId"] == user_id)), phoneNo=account["phone"])
    return {"token": token, "refresh_token": refresh, "expires_in": str(TOKEN_TTL), "extra": json.dumps(extra, ensure_ascii=False)}


def check_scope(params):
    if (params.get("namespace"), params.get("key")) != ("zhxybasic", "login"):
        raise Fail("400", "namespace或key错误")


def login_extend(req):
    check_scope(req.params)
    credential = live(credentials, req.params.get("loginCredential"))
    if credential is None:
        raise Fail("400", "登录凭证无效，请重新登录")
    if all(u["userId"] != req.params.get("userId") for u in ACCOUNTS[credential["acct"]]["users"]):
        raise Fail("400", "无匹配身份人员")
    return issue_tokens(credential["acct"], req.params["userId"])


def refresh_token(req):
    check_scope(req.params)
    refresh = live(refreshes, req.params.get("refresh_token"))
    if refresh is None:
        raise Fail("401", "refresh_token无效，请重新登录")
    refreshes.pop(req.params["refresh_token"])
    tokens.pop(refresh["token"], None)
    return issue_tokens(refresh["acct"], refresh["user"])


# ---- phone checks, password reset, WeChat binds ----
def check_by_phone(req):
    account = by_phone(req.params.get("phone"))
    return account["acctCode"] if account else ""


def reset_auth(req):
    credential = new_id()
    resets[credential] = {"acct": by_phone(check_code(req.params.get("credential"), req.params.get("code"), "reset"))["loginAcctId"],
                          "exp": time.time() + 600}
    return credential


def reset_password(req):
    reset = live(resets, req.params.get("resetCredential"))
    if reset is None:
        raise Fail("400", "重置凭证无效或已过期")
    if len(req.params.get("password") or "") < 8:
        raise Fail("400", "密码至少8位")
    resets.pop(req.params["resetCredential"])
    ACCOUNTS[reset["acct"]]["password"] = req.params["password"]
    log(f"password reset for {reset['acct']}")
    return ""


def third_of(req):
    third = live(thirds, req.params.get("thirdIdCredential"))
    if third is None:
        raise Fail("400", "微信授权已失效，请重新授权")
    return third


def check_unbound(account, open_id):
    if any(acct == account["loginAcctId"] and oid != open_id for oid, acct in WECHAT.items()):
        raise Fail("2441", "该手机号已绑定其他微信")


def bind_test(req):
    third = third_of(req)
    check_unbound(registered(req.params.get("phone")), third["openId"])
    return ""


def bind_third(req):
    params, third = req.params, third_of(req)
    if params.get("codeToken.credential") is not None:
        phone = check_code(params["codeToken.credential"], params.get("codeToken.code"), params.get("codeToken.type") or "bindUser")
    else:
        phone = carrier_phone(params.get("mobToken.token"), params.get("mobToken.opToken"), params.get("mobToken.operator"))
    account = registered(phone)
    check_unbound(account, third["openId"])
    WECHAT[third["openId"]] = account["loginAcctId"]
    thirds.pop(params["thirdIdCredential"])
    log(f"WeChat {third['openId']} ({third['username']}) bound to {account['loginAcctId']}")
    return user_info(account)


# ---- signed-in calls ----
def own_account(req, acct_id):
    if auth(req)["acct"] != acct_id:
        raise Fail("403", "无权访问该账号")
    return ACCOUNTS[acct_id]


def list_children(req):
    account = own_account(req, req.params.get("loginAcctId"))
    school = lambda child: SCHOOLS[child["orgId"]]
    return [dict(child, orgName=school(child)["orgName"], orgShortName=school(child)["orgShortName"]) for child in account["children"]]


def push_id(on):
    def handler(req):
        acct, registration = req.params.get("loginAcctId"), req.params.get("registrationId") or ""
        if acct not in ACCOUNTS:
            raise Fail("400", "账号不存在")
        ids = pushes.setdefault(acct, set())
        (ids.add if on else ids.discard)(registration)
        log(f"push {'on' if on else 'off'} {acct}: {registration}")
        return ""
    return handler


def upload_token(transfer):
    def handler(req):
        auth(req)
        token = new_id()
        uploads[token] = {"exp": time.time() + 3600}
        download = base("file") + "/file/download/"
        if transfer:
            return {"token": token, "config": {"upload": base("fileTransfer") + "/document/DocuContent/upload",
                                               "download": download, "preview": download}}
        return {"token": token, "upUrl": base("file") + "/file/upload", "downUrl": download, "previewUrl": download}
    return handler


def store_file(name, ctype, data):
    file_id = secrets.token_hex(8)
    files[file_id] = (name, ctype, data)
    return file_id, base("file") + "/file/download/" + file_id


def upload(req):
    if live(uploads, req.params.get("token")) is None:
        raise Fail("400", "上传凭证无效")
    if "file" not in req.files:
        raise Fail("400", "缺少文件")
    name, ctype, data = req.files["file"]
    file_id, url = store_file(name, ctype, data)
    return {"fileId": file_id, "url": url, "size": str(len(data)), "suffix": name.rsplit(".", 1)[-1] if "." in name else "",
            "name": name, "timestamp": str(int(time.time() * 1000))}


def download(req):
    stored = files.get(req.path.rsplit("/", 1)[-1])
    if stored is None:
        raise Fail("404", "文件不存在")
    return Raw(stored[1], stored[2])


def matting(req):
    """No matting engine here: the photo comes back as it was sent, stored for download."""
    try:
        data = base64.b64decode(req.params.get("base64") or "", validate=True)
    except ValueError:
        data = b""
    ctype = "image/png" if data[:4] == b"\x89PNG" else "image/jpeg" if data[:2] == b"\xff\xd8" else None
    if ctype is None:
        raise Fail("400", "图片无效")
    return {"ret_code": 0, "url": store_file("matting", ctype, data)[1]}


def face_upload(req):
    """The page's face upload (its uploadUrl): the photo is stored; no recognition engine here, so each feature is
    a digest of the photo under that engine's name."""
    auth(req)
    if "faceFile" not in req.files:
        raise Fail("400", "缺少文件")
    name, ctype, data = req.files["faceFile"]
    if data[:2] != b"\xff\xd8" and data[:4] != b"\x89PNG":
        raise Fail("400", "图片无效")
    file_id = store_file(name, ctype, data)[0]
    log(f"face {file_id} for {req.params.get('userId', '')}")
    feature = lambda engine: base64.b64encode(hashlib.sha256(engine.encode() + data).digest()).decode()
    return {"fileId": file_id, "arcfaceFeature": feature("arcface"), "julonfaceFeature": feature("julonface")}


def apk_detail(req):
    apk = DATA["apk"]
    if req.params.get("apkCode") != apk["apkCode"]:
        raise Fail("404", "未找到该应用")
    return {k: apk[k] for k in ("androidCode", "androidVersion", "fileUrl", "content", "pakStatus")}


def photo_quota(req):
    quota = own_account(req, req.params.get("loginAcctId"))["photoQuota"]
    reset_at = datetime.datetime.combine(datetime.date.today() + datetime.timedelta(days=1), datetime.time())
    return {"dailyLimit": quota["dailyLimit"], "usedToday": quota["usedToday"], "remaining": max(quota["dailyLimit"] - quota["usedToday"], 0),
            "memberUnlimited": quota["memberUnlimited"], "resetAt": int(reset_at.timestamp())}


# ---- campus online (live video) ----
def school_now(school_id):
    sign, hh, mm = SCHOOLS[school_id]["utcOffset"][0], *SCHOOLS[school_id]["utcOffset"][1:].split(":")
    offset = datetime.timedelta(hours=int(hh), minutes=int(mm)) * (-1 if sign == "-" else 1)
    return datetime.datetime.now(datetime.timezone(offset))


def windows(device, key):
    today, offset = school_now(device["schoolId"]).date().isoformat(), SCHOOLS[device["schoolId"]]["utcOffset"]
    return [{"beginTime": f"{today}T{begin}{offset}", "endTime": f"{today}T{end}{offset}"} for begin, end in device[key]]


def is_open(device):
    clock = school_now(device["schoolId"]).strftime("%H:%M:%S")
    return any(begin <= clock < end for begin, end in device["liveTimes"])


def find_device(device_id, school_id=None):
    device = DEVICES.get(str(device_id))
    if device is None or school_id not in (None, device["schoolId"]):
        raise Fail("404", "设备不存在")
    return device


def monitoring_detail(req):
    auth(req)
    device = find_device(req.params.get("deviceId"))
    return {k: device[k] for k in ("deviceId", "deviceName", "serialNo", "parentRadio", "watermarkDisplayParent",
                              "forbidScreenCaptureParent", "schoolId")}


def parent_devices(req):
    auth(req)
    rows = [dict({k: d[k] for k in ("deviceId", "deviceName", "watermarkDisplayParent", "watermarkDisplayTeacher",
                                    "forbidScreenCaptureParent", "forbidScreenCaptureTeacher")},
                 liveTimes=windows(d, "liveTimes"), playbackTimes=windows(d, "playbackTimes"))
            for d in DATA["devices"] if d["schoolId"] == req.params.get("schoolId") and req.params.get("classId") in d["classIds"]]
    page, size = max(int(req.params.get("pageNum") or 1), 1), max(int(req.params.get("pageSize") or 10), 1)
    return {"list": rows[(page - 1) * size:page * size], "total": len(rows), "pageNum": page, "pageSize": size}


def camera_url(kind):
    def handler(req):
        auth(req)
        device = find_device(req.params.get("deviceId"))
        if req.params.get("cameraIndexCode") != device["serialNo"]:
            return {"code": "1", "msg": "监控点不存在", "data": None}
        url = f"{req.params.get('protocol') or 'rtsp'}://{ENV['hk'].hostname}:554/{kind}/{secrets.token_hex(8)}"
        return {"code": "0", "msg": "success", "data": {"url": url}}
    return handler


def open_view(req, session):
    device = find_device(req.params.get("deviceId"), req.params.get("schoolId"))
    classes = {c["classId"] for c in ACCOUNTS[session["acct"]]["children"]}
    if not classes.intersection(device["classIds"]):
        raise Fail("403", "无权查看该设备")
    if not is_open(device):
        raise Fail("400", "当前不在开放时间")
    view_id = secrets.token_hex(8)
    views[view_id] = {"acct": session["acct"], "device": str(device["deviceId"]), "seen": time.time(), "ended": False}
    return view_id


def view_add(req):
    return open_view(req, auth(req))


def view_heartbeat(req):
    session = auth(req)
    view = views.get(req.params.get("viewId") or "")
    if view is None or view["ended"] or view["acct"] != session["acct"]:
        return open_view(req, session)
    if not is_open(DEVICES[view["device"]]):
        view["ended"] = True
        raise Fail("400", "当前不在开放时间")
    view["seen"] = time.time()
    return req.params["viewId"]


def view_end(req):
    session = auth(req)
    view = views.get(req.params.get("viewId") or "")
    if view is not None and view["acct"] == session["acct"]:
        view["ended"] = True
    return ""


def online_users(req):
    auth(req)
    now = time.time()
    return str(sum(1 for v in views.values() if v["device"] == str(req.params.get("deviceId")) and not v["ended"] and v["seen"] > now - 70))


def page(req):
    name = req.path.rsplit("/", 1)[-1].rsplit(".", 1)[0]
    html = f'<!DOCTYPE html><html><head><meta charset="utf-8"><title>{name}</title></head><body><h1>{name}</h1></body></html>'
    return Raw("text/html;charset=utf-8", html.encode())


ROUTES = {
    ("basic", "/yyxy/getLinks"): lambda req: DATA["links"],
    ("basic", "/auth/captcha/image"): captcha_image,
    ("basic", "/auth/sendCode"): send_code,
    ("basic", "/auth/sendCodePlus"): send_code_plus,
    ("basic", "/yyxy/login/code"): login_code,
    ("basic", "/yyxy/login/phoneAndPassword"): lambda req: login_password(req.params.get("phone"), req.params.get("password")),
    ("basic", "/yyxy/login/account"): lambda req: login_password(req.params.get("account"), req.params.get("password")),
    ("basic", "/yyxy/login/mob"): login_mob,
    ("basic", "/yyxy/login/wechat"): login_wechat,
    ("basic", "/sysLoginAccts/checkByPhone"): check_by_phone,
    ("basic", "/auth/reset/auth"): reset_auth,
    ("basic", "/auth/reset"): reset_password,
    ("basic", "/yyxy/bind/third/test"): bind_test,
    ("basic", "/yyxy/bind/third"): bind_third,
    ("basic", "/user/listChildrenByAcctId"): list_children,
    ("basic", "/sysThirdAuths/saveJPushId"): push_id(True),
    ("basic", "/sysThirdAuths/offJPushDevice"): push_id(False),
    ("rz", "/login/extend"): login_extend,
    ("rz", "/refreshToken"): refresh_token,
    ("file", "/file/upload/token"): upload_token(False),
    ("file", "/file/upload"): upload,
    ("file", "/file/download/"): download,
    ("fileTransfer", "/document/DocuContent/getUploadToken"): upload_token(True),
    ("fileTransfer", "/document/DocuContent/upload"): upload,
    ("hk", "/attendance/deviceInfo/monitoringDetail"): monitoring_detail,
    ("hk", "/attendance/deviceInfo/listParentMonitorDevice"): parent_devices,
    ("hk", "/attendance/campusonline/getCamerasPreviewURLs"): camera_url("openUrl"),
    ("hk", "/attendance/campusonline/getCamerasTalkURLs"): camera_url("talk"),
    ("hk", "/attendance/schoollineviewrecord/statSchoolLineOnlineUser"): online_users,
    ("hk", "/attendance/schoollineviewrecord/addSchoolLineViewRecord"): view_add,
    ("hk", "/attendance/schoollineviewrecord/heartbeatSchoolLineViewRecord"): view_heartbeat,
    ("hk", "/attendance/schoollineviewrecord/endSchoolLineViewRecord"): view_end,
    ("welcome", "/facematting/getMatting"): matting,
    ("welcome", "/facematting/uploadFace"): face_upload,
    ("apk", "/attendance/deviceApk/getApkDetail"): apk_detail,
    ("apk", "/aiassistant/photo/solve/quota"): photo_quota,
    ("agreement", "/yuyueh5/index.html"): page,
    ("agreement", "/parent/"): page,
}


def port_of(url):
    return url.port or (443 if url.scheme == "https" else 80)


def route(host, port, path):
    """The handler whose environment base URL (host, port, longest path prefix) and rest of path match."""
    for role, url in sorted(ENV.items(), key=lambda item: -len(item[1].path)):
        prefix = url.path.rstrip("/")
        if url.hostname == host and port_of(url) == port and (path + "/").startswith(prefix + "/"):
            rest = path[len(prefix):]
            handler = ROUTES.get((role, rest)) or ROUTES.get((role, rest.rsplit("/", 1)[0] + "/"))
            if handler:
                return handler
    return None


class Request:
    def __init__(self, handler, path, query, body):
        self.headers, self.path, self.files = handler.headers, path, {}
        self.params = dict(parse_qsl(query, keep_blank_values=True))
        ctype = handler.headers.get("Content-Type") or ""
        if ctype.startswith("application/json") and body:
            self.params.update(json.loads(body))
        elif ctype.startswith("multipart/form-data"):
            form = BytesParser(policy=HTTP).parsebytes(b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + body)
            for part in form.iter_parts():
                name, data = part.get_param("name", header="content-disposition"), part.get_payload(decode=True) or b""
                if part.get_filename() is not None:
                    self.files[name] = (part.get_filename(), part.get_content_type(), data)
                else:
                    self.params[name] = data.decode("utf-8")
        elif body:
            self.params.update(parse_qsl(body.decode("utf-8"), keep_blank_values=True))


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        pass

    def do_GET(self):
        url = urlsplit(self.path)
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        host = (self.headers.get("Host") or "").split(":")[0]
        handler, status = route(host, self.server.server_address[1], url.path), 200
        try:
            if handler is None:
                status = 404
                raise Fail("404", "接口不存在")
            with STATE:
                result = handler(Request(self, url.path, url.query, body))
            outcome = "200"
            if not isinstance(result, Raw):
                result = Raw("application/json;charset=utf-8", json.dumps({"code": "200", "message": result}, ensure_ascii=False).encode())
        except Fail as e:
            outcome = f"{e.code} {e.text}"
            result = Raw("application/json;charset=utf-8", json.dumps({"code": e.code, "message": e.text}, ensure_ascii=False).encode())
        except Exception:
            outcome = "500 " + traceback.format_exc().strip().replace("\n", " | ")
            result = Raw("application/json;charset=utf-8", json.dumps({"code": "500", "message": "服务器错误"}, ensure_ascii=False).encode())
        log(f"{self.command} {host}{url.path} -> {outcome}")
        self.send_response(status)
        self.send_header("Content-Type", result.ctype)
        self.send_header("Content-Length", str(len(result.data)))
        self.end_headers()
        self.wfile.write(result.data)

    do_POST = do_GET


class Server(ThreadingHTTPServer):
    daemon_threads = True
    tls = None

    def finish_request(self, request, client_address):
        if self.tls is not None:
            request = self.tls.wrap_socket(request, server_side=True)
        super().finish_request(request, client_address)

    def handle_error(self, request, client_address):
        log(f"connection from {client_address[0]}:{client_address[1]} failed: {traceback.format_exc().strip().splitlines()[-1]}")


def certificate(hosts):
    """A self-signed certificate for the environment's https hosts and a trust store holding it (made once)."""
    crt, key, store, names = (os.path.join(WORK, n) for n in ("server.crt", "server.key", "truststore.p12", "cert-hosts"))
    wanted = " ".join(hosts)
    if all(map(os.path.exists, (crt, key, store, names))) and open(names).read() == wanted:
        return crt, key
    san = "subjectAltName=" + ",".join("DNS:" + h for h in hosts)
    subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", key, "-out", crt, "-days", "825",
                    "-subj", "/CN=" + hosts[0], "-addext", san], check=True, capture_output=True)
    subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "stub-server", "-file", crt, "-keystore", store + ".new",
                    "-storetype", "PKCS12", "-storepass", "changeit"], check=True, capture_output=True)
    os.replace(store + ".new", store)
    with open(names, "w") as f:
        f.write(wanted)
    return crt, key


def main():
    os.makedirs(WORK, exist_ok=True)
    https_hosts = sorted({u.hostname for u in ENV.values() if u.scheme == "https"})
    tls = None
    if https_hosts:
        tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        tls.load_cert_chain(*certificate(https_hosts))
        tls.set_alpn_protocols(["http/1.1"])
    for port, scheme in sorted({(port_of(u), u.scheme) for u in ENV.values()}):
        try:
            server = Server(("127.0.0.1", port), Handler)
        except OSError as e:
            log(f"cannot listen on 127.0.0.1:{port}: {e}")
            raise SystemExit(3)
        server.tls = tls if scheme == "https" else None
        threading.Thread(target=server.serve_forever, daemon=True).start()
        log(f"listening on 127.0.0.1:{port} ({scheme}) for {DATA['environment']['tag']}")
    open(os.path.join(WORK, "ready"), "w").close()
    log(f"ready; log {os.path.join(WORK, 'server.log')}, trust store {os.path.join(WORK, 'truststore.p12')}")
    threading.Event().wait()


if __name__ == "__main__":
    main()
